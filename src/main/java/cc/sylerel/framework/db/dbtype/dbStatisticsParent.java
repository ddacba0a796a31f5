package cc.sylerel.framework.db.dbtype;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A statistics url that waits to be sent again, with the tries made so far.
 */
@Table(name = "dbStatisticsParent")
public class dbStatisticsParent {

	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	@Column(name = "url")
	private String url;

	@Column(name = "type")
	private String type;

	@Column(name = "count")
	private int count;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
