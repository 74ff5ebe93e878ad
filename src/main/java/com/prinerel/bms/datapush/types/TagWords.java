/*
 * Loads one company's tag words and keys them by id. GetTagWords joins tags, tag words and company
 * for the given compId and maps each row through GetObjFromDataRow, which reads only the id
 * column. It returns a map from the id's decimal text to its object.
 */
package com.prinerel.bms.datapush.types;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.Connection;
import java.util.HashMap;

public class TagWords {

  public int id;

  public static TagWords GetObjFromDataRow(IRRow row) throws Exception {

    TagWords obj = new TagWords();

    obj.id = row.getInt("id");

    return obj;
  }

  /**
   * Returns an empty map when the company has no tag words. Keys are strings, so a caller looks up
   * id 42 with "42", not the integer 42.
   */
  public static HashMap<String, TagWords> GetTagWords(int compId) throws Exception {
    Connection conn = null;
    try {
      IRDal dal = new IRDal();
      IRDataTable dt =
          dal.read(
              "select * from t_tags t, t_tag_words tw, t_company c "
                  + "where t.`id` = tw.`tagId` and tw.`compId` = c.`compId` "
                  + "and c.`compId`=?",
              new Object[] { compId });

      HashMap<String, TagWords> hash = new HashMap<String, TagWords>();
      for (IRRow row : dt.rows) {
        TagWords obj = GetObjFromDataRow(row);

        // the join can return the same id more than once; keep the first
        if (!hash.containsKey(obj.id + "")) {
          hash.put(obj.id + "", obj);
        }
      }

      return hash;
    } finally {
      if (conn != null) {
        conn.close();
      }
    }
  }
}
