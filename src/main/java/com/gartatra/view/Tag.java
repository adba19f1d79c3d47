/*
 * Base for form fields that scripts can read, write and call through reflection. draw adds only a
 * black title TextView, and only when a title is set; subclasses call it first and then append
 * their own input widget to the same layout. scriptGet and scriptPut resolve field names up the
 * class chain through getField. scriptCall looks up methods only among those declared on the
 * runtime class, matching them by the runtime types of the arguments. executeScript builds a fresh
 * engine for each run, and only runs when the action field is non-empty.
 */
package com.gartatra.view;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptEngine;
import com.gartatra.script.ScriptEngineFactory;
import com.gartatra.script.ScriptException;
import com.gartatra.script.ScriptObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

public  abstract class Tag extends Item implements ScriptObject {
    public Tag(ActivityContext context) {
        super(context);
    }

    public  abstract boolean compareValue();

    @Override
    public void draw(ActivityBase context, ViewGroup parent, int w) {
        // With no title nothing is added and view stays unset, so subclasses must not assume it
        // exists.
        if (StringUtils.isNotEmpty(title)) {
            view = new TextView(context);
            view.setText(title);
            view.setTextColor(Color.BLACK);
            parent.addView(view, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    protected TextView view;

    protected String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Item getParent() {
        return parent;
    }

    public void setParent(Item parent) {
        this.parent = parent;
    }

    protected String title;

    protected Item parent;

    /**
     * 脚本引擎获取该对象的成员
     *
     * @param name 查询的成员变量名称
     * @return 对象的值
     */
    public Object scriptGet(String name) {
        Object o = null;
        // The name "_value" is answered by getDefaultValue rather than by a field lookup.
        if (name.equals("_value")) {
            o = getDefaultValue();
        } else {
            Field field = getField(getClass(), name);
            if (field != null) {
                try {
                    // Any reflection failure is only printed, and the method then returns null,
                    // the same as an unknown name.
                    o = field.get(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return o;
    }

    /**
     * Tries getDeclaredField on clz, which finds a field of any visibility but only on that exact
     * class, then recurses to the superclass until Object is reached. For example, "placeholder"
     * is found on TextTag directly, while "title" is found on Tag after the lookup on TextTag
     * fails. Returns null when no class in the chain declares the name.
     */
    protected Field getField(Class clz, String name) {

        Field field;
        try {
            field = clz.getDeclaredField(name);
        } catch (Exception e) {
            Class parent = clz.getSuperclass();
            if (!parent.equals(Object.class)) {
                field = getField(clz.getSuperclass(), name);
            } else {
                field = null;
            }
        }
        return field;
    }


    /**
     * 脚本引擎设置该对象的成员
     *
     * @param name  查询的成员变量名称
     * @param value 对象值设置
     */
    public void scriptPut(String name, Object value) {
        Field field = getField(getClass(), name);
        if (field != null) {
            try {
                // A type mismatch or access error is printed and the field keeps its old value.
                field.set(this, value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 脚本引擎执行对象内部方法调用
     *
     * @param name 需要执行的方法名
     * @param args 方法参数
     * @return 方法的返回值
     */
    public Object scriptCall(String name, Object... args) {
        // When args is null the zero-argument method is looked up directly. An empty varargs array
        // still goes through findMethod, with empty type arrays.
        Object result;

        // 参数拷贝
        if (args != null) {
            Object[] arg = new Object[args.length];
            Class[] clz = new Class[args.length];
            for (int i = 0; i < args.length; ++i) {
                arg[i] = args[i];
                // Parameter types are taken from the runtime classes of the arguments; a null
                // argument leaves its type unknown and matches any non-primitive parameter.
                clz[i] = args[i] == null ? null : args[i].getClass();
            }

            try {
                Method method = findMethod(name, clz);
                result = method.invoke(this, arg);
            } catch (Exception e) {
                Log.e("script", e.getMessage(), e);
                e.printStackTrace();
                // Every failure, including a missing method, yields null, which cannot be told
                // apart from a void method's result.
                result = null;
            }

        } else {
            try {
                Method method = getClass().getDeclaredMethod(name);
                result = method.invoke(this);
            } catch (Exception e) {
                Log.e("script", e.getMessage(), e);
                e.printStackTrace();
                result = null;
            }
        }


        return result;
    }


    /**
     * Tries the exact signature first. On a miss, it scans the declared methods (not inherited
     * ones) for one with the same name and the same number of parameters, where each parameter
     * accepts its argument. Because a boxed Integer is not assignable to int.class, primitive
     * parameters only match through the exact lookup. The order of getDeclaredMethods is
     * unspecified, so among several compatible overloads the one picked is not fixed.
     */
    private Method findMethod(String name, Class[] clz) throws NoSuchMethodException {
        try {
            return getClass().getDeclaredMethod(name, clz);
        } catch (NoSuchMethodException e) {
            for (Method m : getClass().getDeclaredMethods()) {
                Class[] p = m.getParameterTypes();
                if (!m.getName().equals(name) || p.length != clz.length) {
                    continue;
                }
                boolean ok = true;
                for (int i = 0; i < p.length && ok; ++i) {
                    ok = clz[i] == null ? !p[i].isPrimitive() : p[i].isAssignableFrom(clz[i]);
                }
                if (ok) {
                    return m;
                }
            }
            // Rethrows the original exact-lookup exception when the loose scan also finds nothing.
            throw e;
        }
    }

    public void executeScript(String exps, ActivityBase base) throws ScriptException {

        // The guard tests the action field, but it is the exps argument that gets executed.
        if (StringUtils.isNotEmpty(action)) {

            // 执行表达式
            ScriptEngine engine = ScriptEngineFactory.createScriptEngine(base);
            engine.execute(exps);
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
