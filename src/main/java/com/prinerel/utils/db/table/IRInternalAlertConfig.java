package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The active rows of t_internal_alert_config, read once at construction. A row covers the alerts whose server and
 * service equal its own; a null server or service in the row matches any. emailIds (csv) names extra recipients.
 */
public class IRInternalAlertConfig {

	private final List<IRRow> configs;

	public IRInternalAlertConfig() throws SQLException {
		configs = new IRDal().read("select * from t_internal_alert_config where active=true").rows;
	}

	/** True when a config covers the alert, i.e. it is to be mailed. */
	public boolean check(IRInternalAlert alert) {
		return checkEmailIds(alert) != null;
	}

	/** Null when no config covers the alert; else the recipients the covering configs name (may be empty). */
	public Set<String> checkEmailIds(IRInternalAlert alert) {
		Set<String> emails = null;
		for (IRRow c : configs) {
			if (!matches(c.getString("server"), alert.server) || !matches(c.getString("service"), alert.service))
				continue;
			if (emails == null)
				emails = new HashSet<String>();
			String csv = c.getString("emailIds");
			if (csv != null)
				for (String e : csv.split("\\s*,\\s*"))
					if (!e.trim().isEmpty())
						emails.add(e.trim());
		}
		return emails;
	}

	private static boolean matches(String conf, String value) {
		return conf == null || conf.equals(value);
	}
}
