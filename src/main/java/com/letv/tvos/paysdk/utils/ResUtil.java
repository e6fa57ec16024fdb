/*
 * Looks up resource ids by name in the given Context's package, so code can refer to resources
 * without compiled R constants. The typed getters call Resources.getIdentifier with a fixed
 * resource type, and it returns 0 when the name is not found. The two styleable methods read the
 * package's R class by reflection. A null context gives 0 or null.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResUtil {

    /**
     * 根据id在程序的R.java类中的名字获取工程中对应资源的id
     * 
     */
	public static int getStyleId(Context context,String name){
		return context != null ? context.getResources().getIdentifier(name, "style", context.getPackageName()) : 0;
	}
	public static int getColorId(Context context,String name){
		return context != null ? context.getResources().getIdentifier(name, "color", context.getPackageName()) : 0;
	}
	public static int getDimenId(Context context,String name){
		return context != null ? context.getResources().getIdentifier(name, "dimen", context.getPackageName()) : 0;
	}
	public static int getStringId(Context context,String name) {
		return context != null ? context.getResources().getIdentifier(name, "string", context.getPackageName()) : 0;
	}

	public static int getLayoutId(Context context,String name) {
		return context != null ? context.getResources().getIdentifier(name, "layout", context.getPackageName()) : 0;
	}
    public static int getDrawableId(Context context,String name) {
        return context != null ? context.getResources().getIdentifier(name, "drawable", context.getPackageName()) : 0;
    }
    public static int getId(Context context,String name) {
        return context != null ? context.getResources().getIdentifier(name, "id", context.getPackageName()) : 0;
    }
    public static int getAnimId(Context context,String name) {
        return context != null ? context.getResources().getIdentifier(name, "anim", context.getPackageName()) : 0;
    }
    /**
     * 根据id在程序的R.java类中的Class类中的名字和字段名获取工程中对应资源的id
     * 
     */
    public static int getStyleableFieldId(Context context,String reClassName,String reFieldName) {
        // Styleable fields are named class_attribute: "MyView" and "textColor" look up
        // MyView_textColor, the attribute's index in the array. 0 comes back both when nothing is
        // found and for the first index.
        int _id=0;
        if (context != null) {
            // Assumes the R class sits in the Context's package name; if Class.forName fails, the
            // catch leaves the id at 0.
            String className = context.getPackageName() + ".R";
            String fieldName = reClassName + "_" + reFieldName;
            try {
                Class<?> cls = Class.forName(className);
                for (Class<?> innerClass : cls.getClasses()) {
                    // getClasses lists only public member classes. break leaves just the field
                    // loop, and the outer loop goes on over the rest of the classes.
                    if (innerClass.getSimpleName().equals("styleable")) {
                        Field[] fieldList = innerClass.getFields();
                        for (Field f : fieldList) {

                            if (f.getName().equals(fieldName)) {
                                _id=(Integer) f.get(null);
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return _id;
    }
    /**
     * 根据id在程序的R.java类中的Class类中的名字获取工程中对应资源的id数组
     * 
     */
    public static int[] getStyleableArrayIds(Context context, String reClassName) {
        if (context != null) {
            // "$" is the binary-name separator Class.forName needs for the nested styleable class.
            String className = context.getPackageName() + ".R$styleable";
          
            try {
                Class<?> cls = Class.forName(className);
                for (Field f : cls.getFields()) {
                    if (f.getName().equals(reClassName)) {
                        // Returns the attribute id array itself; null means the name or the class
                        // was not found.
                        return (int[]) f.get(null);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }
}
