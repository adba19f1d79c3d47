/*
 * Exposes java.lang.Math to scripts through ScriptObject; only scriptCall does any work. The first
 * argument becomes the invocation target, which a static Math method ignores, and the remaining
 * arguments pick the overload by their primitive types, so max(x, 1, 2) calls Math.max(int,int).
 * Any lookup or invocation failure is logged and yields null.
 */
package com.gartatra.script;

import android.util.Log;

public class MathUtils implements ScriptObject{

	@Override
	public Object scriptGet(String name) {
		return null;
	}

	@Override
	public void scriptPut(String name, Object value) {
	}

	@Override
	public Object scriptCall(String name, Object... args) {
		// With no arguments nothing is invoked and the result is null.
		if (args!=null && args.length != 0){
			Number target = (Number)args[0];
			if (args.length > 1){
				Object[] arg = new Object[args.length-1];
				Class[] clz = new Class[args.length-1];
				for (int i=1;i<args.length;i++){
					arg[i-1] = args[i];
					// java.lang.Math 的方法取基本类型
					clz[i-1] = args[i] instanceof Integer ? int.class : args[i] instanceof Float ? float.class : args[i] instanceof Double ? double.class : args[i] instanceof Long ? long.class : args[i].getClass();
				}
				try {
					java.lang.reflect.Method method;
					try {
						method = Math.class.getDeclaredMethod(name,clz);
					} catch (NoSuchMethodException nsme) {
						// Many Math functions exist only for double arguments.
						for (int j=0;j<arg.length;j++){
							arg[j] = ((Number)arg[j]).doubleValue();
							clz[j] = double.class;
						}
						method = Math.class.getDeclaredMethod(name,clz);
					}
					return method.invoke(target, arg);
				} catch (Exception e) {
					Log.e("script", e.getMessage(),e);
					return null;
				}	
			}else{
				try {
					// With only the target argument, a Math method taking no parameters is looked
					// up.
					java.lang.reflect.Method method = Math.class.getDeclaredMethod(name);
					return method.invoke(target);
				} catch (Exception e) {
					Log.e("script", e.getMessage(),e);
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public void scriptSet(Object value) {
	}

}
