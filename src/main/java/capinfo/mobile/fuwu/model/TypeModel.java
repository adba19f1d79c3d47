package capinfo.mobile.fuwu.model;

/**
 * 首页栏目格子的数据：栏目id、名称、图标资源和链接地址
 */
public class TypeModel {

	private String id;
	private String name;
	private int res;
	private String webUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
