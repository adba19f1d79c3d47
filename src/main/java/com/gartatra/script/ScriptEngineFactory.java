/*
 * Caches one ScriptEngine per activity Context in a static weak map. The map key is a string
 * stored on the Context as the "script_factory_key" property, first set from the Context's
 * toString(). createScriptEngine builds the engine and fills the Context with the String, Math and
 * window helpers. getScriptEngine only looks up an existing engine and returns null if none was
 * created.
 */
package com.gartatra.script;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class ScriptEngineFactory {

	private final static MathUtils MATH_UTILS = new MathUtils();

	private final static StringUtil STRING_UTILS = new StringUtil();

	static Map<String, ScriptEngine> map = new WeakHashMap<String, ScriptEngine>();

	public static ScriptEngine createScriptEngine(ActivityBase activity) {
		Context context = activity.getContext();
		String key = null;
		// Reusing the stored property keeps the key stable for this Context even if its toString()
		// later changes.
		if (context.getProperty("script_factory_key") != null) {
			key = context.getProperty("script_factory_key");
		} else {
			key = context.toString();
			context.putProperty("script_factory_key", key);
		}
		try {
			// 上下文被清空（原地刷新）后连同其中的 String、Math、window 重建引擎
			if (map.get(key) != null && context.getObject("String") != null) {
				return map.get(key);
			}
			// The engine's scope shares this Context, so the helpers put in on the next lines are
			// visible to scripts run by it.
			ScriptEngine ss = new ScriptEngine(context);
			context.putObject("String", STRING_UTILS);
			context.putObject("Math", MATH_UTILS);
			context.putObject("window", new Window(activity));
			map.put(key, ss);
			// The context holds the key, so the weak map alone never lets go of the engine: it is
			// dropped when its activity is destroyed.
			final String engineKey = key;
			activity.getContext().addDestroyListener(new ActivityContext.DestroyListener() {
				public void onDestroy() {
					map.remove(engineKey);
				}
			});

			return ss;
		} finally {
			System.out.println("map.size()=" + map.size());
		}
	}

	/**
	 * This method never builds an engine, so it returns null until createScriptEngine has run for
	 * this Context.
	 */
	public static ScriptEngine getScriptEngine(Context context) {
		String key = null;
		if (context.getProperty("script_factory_key") != null) {
			key = context.getProperty("script_factory_key");
		} else {
			key = context.toString();
			context.putProperty("script_factory_key", key);
		}
		return map.get(key);
	}
}
