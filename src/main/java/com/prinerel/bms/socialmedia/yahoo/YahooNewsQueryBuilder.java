package com.prinerel.bms.socialmedia.yahoo;

import com.prinerel.utils.Utility;

import java.net.URLEncoder;

/**
 * Builds the query string and URI for the news search call. searchQuery must be set before
 * building, because it is passed to URLEncoder.encode.
 */
public class YahooNewsQueryBuilder {

  /** Type of call, this is fixed for this builder */
  private static final String callType = "news";

  /** Format, json, xml etc. */
  private static final String format = "json";

  /** mandatory: The search query */
  private String searchQuery;

  /** optional: The number of the first result to return (defaults to 0). */
  private int start = 0;

  /** optional: The number of results to return (defaults to 50). */
  private int count = 50;

  /** optional: the market */
  private String market;

  /** optional: Limit search results by age. */
  private String age;

  /** optional: sort */
  private String sort;

  public String getSearchQuery()
  {
    return searchQuery;
  }

  public void setSearchQuery(String searchQuery)
  {
    // Only the query is checked here. start, count and the optional fields are stored as given.
    if(Utility.isNullOrEmptyStr(searchQuery)) {
      throw new IllegalArgumentException("searchQuery is empty");
    }

    this.searchQuery = searchQuery;
  }

  public int getStart()
  {
    return start;
  }

  public void setStart(int start)
  {
    this.start = start;
  }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public String getMarket()
  {
    return market;
  }

  public void setMarket(String market)
  {
    this.market = market;
  }

  public String getAge()
  {
    return age;
  }

  public void setAge(String age)
  {
    this.age = age;
  }

  public String getSort()
  {
    return sort;
  }

  public void setSort(String sort)
  {
    this.sort = sort;
  }

  /**
   * Moves forward one page. For example, start 0 with count 50 becomes 50, then 100.
   */
  public void nextPage()
  {
    this.setStart(this.getStart() + this.getCount());
  }

  public String getFullUri() throws Exception
  {
    return this.getApiEndPoint() + "?" + this.getParamsQuery();
  }

  /**
   * The value of callType is considered a part of the api end point itself
   * rather than a path param.
   */
  public String getApiEndPoint() throws Exception
  {
    // yahooServer must end with a slash, because callType is appended with no separator. The
    // scheme and host are the system property yahoo.url.
    return System.getProperty("yahoo.url", "http://yboss.yahooapis.com") + YahooNewsQueryBuilder.yahooServer + YahooNewsQueryBuilder.callType;
  }

  public String getParamsQuery() throws Exception
  {
    StringBuilder sb = new StringBuilder();
    sb.append("q=");
    sb.append(encode(this.getSearchQuery()));

    sb.append("&start=");
    sb.append(this.getStart());

    sb.append("&count=");
    sb.append(this.getCount());

    // The optional parameters are added only when non-null, and they are appended without
    // encoding.
    if(this.getMarket() != null) {
      sb.append("&market=");
      sb.append(this.getMarket());
    }

    if(this.getAge() != null) {
      sb.append("&age=");
      sb.append(this.getAge());
    }

    if(this.getSort() != null) {
      sb.append("&sort=");
      sb.append(this.getSort());
    }

    sb.append("&format=");
    sb.append(YahooNewsQueryBuilder.format);

    return sb.toString();
  }

  protected final static String yahooServer = "/ysearch/";

  private final static String ENCODE_FORMAT = "UTF-8";

  public static String encode(String str) throws Exception
  {
    String encodedData = URLEncoder.encode(str, YahooNewsQueryBuilder.ENCODE_FORMAT);
    // URLEncoder does form encoding, which turns spaces into "+". A literal "+" already comes out
    // as %2B, so this replace only touches spaces. For example, "a b*" becomes "a%20b%2A".
    return encodedData.replace("+", "%20")
        // asterisks are percent-encoded as well
        .replace("*", "%2A");
  }
}
