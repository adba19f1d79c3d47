package com.gartatra.activity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基本上下文：字符串属性和对象两张表，按放入的顺序保存（打印按表单顺序）。destroy 清空两张表，之后仍可继续放入（刷新时重新解析）。
 */
public class SimpleContext implements Context, Serializable {
	private static final long serialVersionUID = -2372532081523532176L;

	protected Map<String, String> properties;

	/** 视图、监听等运行期对象，不参与序列化 */
	protected transient Map<String, Object> objects;

	private boolean destroyed = false;

	public SimpleContext() {
		properties = new LinkedHashMap<String, String>();
		objects = new LinkedHashMap<String, Object>();
	}

	@Override
	public void putProperty(String key, String value) {
		properties.put(key, value);
	}

	@Override
	public String getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public void putObject(String key, Object value) {
		objects.put(key, value);
	}

	@Override
	public Object getObject(String key) {
		return objects.get(key);
	}

	@Override
	public void destroy() {
		properties.clear();
		objects.clear();
		destroyed = true;
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		objects = new LinkedHashMap<String, Object>();
	}
}
