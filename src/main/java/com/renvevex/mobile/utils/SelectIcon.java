/*
 * Maps user ids, file extensions and numbers to drawable resource ids. getIcon, getFileIcon and
 * getKnowIcon build a field name from a fixed prefix plus the input and look it up by reflection
 * among the public fields of the generated R.drawable class. When no field matches or the lookup
 * throws, they fall back to an unknown icon. getNumDrawable turns each character of an integer's
 * decimal form into a digit image id.
 */
package com.renvevex.mobile.utils;

import com.renvevex.capinfoutils.R;
import com.renvevex.mobile.exception.MSCException;

import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;

public final class SelectIcon
{
    private SelectIcon()
    {
        
    }

    public static int getIcon(String uid)
    {
        // Numeric uids are parsed so that leading zeros drop, e.g. "007" gives "beautiful_icon_7";
        // a digit string too large for int, such as "99999999999", returns icon_unknown at once.
        String iconName = "beautiful_icon_"; 
        if(StringUtils.isNotEmpty(uid) && StringUtils.isNumeric(uid))
        {
            int id;
            try
            {
                id = Integer.parseInt(uid);
            }
            catch (NumberFormatException e)
            {
                return R.drawable.icon_unknown;
            }
            iconName += id;
        }
        else
        {
            // Non-numeric uids are appended as they are, and a null uid is appended as the text
            // "null".
            iconName += uid;
        }
        
        // first set default icon is unknown
        int drawable = R.drawable.icon_unknown;
        
        // 通过反射机制来获取类
        try
        {
            Class<?> cls = Class.forName(R.class.getName() + "$drawable");

            // 通过得到类的所有成员变量
            Field[] properties = cls.getFields();
            
            for(Field f:properties)
            {
                if(f.getName().equals(iconName))
                {
                    // The drawable fields are static, so the object passed to getInt is ignored.
                    drawable = f.getInt(cls);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            MSCException.show("SelectIcon.getIcon error ! ", e);
        }

        return drawable;
    }

    public static int getFileIcon(String fileName)
    {
        String iconName = "file_";

        // first set default icon is unknown
        int drawable = R.drawable.file_unknown;

        // Takes everything after the first dot, so "doc.pdf" looks up "file_pdf", and a name
        // without a dot looks up "file_"; "a.tar.gz" looks up "file_tar.gz", which no Java field
        // name can equal, so the default stays.
        iconName += StringUtils.substringAfter(fileName, ".");
        // 通过反射机制来获取类
        try
        {
            Class<?> cls = Class.forName(R.class.getName() + "$drawable");

            // 通过得到类的所有成员变量
            Field[] properties = cls.getFields();

            for (Field f : properties)
            {
                if (f.getName().equals(iconName))
                {
                    drawable = f.getInt(cls);
                    break;
                }
            }

        }
        catch (Exception e)
        {
            MSCException.show("SelectIcon.getFileIcon error ! ", e);
        }

        return drawable;
    }
    
    public static int getKnowIcon(String fileName)
    {
        String iconName = "know_";

        // first set default icon is unknown
        int drawable = R.drawable.file_unknown;

        // Same lookup as getFileIcon but with the know_ prefix; the fallback is file_unknown here
        // as well.
        iconName += StringUtils.substringAfter(fileName, ".");
        // 通过反射机制来获取类
        try
        {
            Class<?> cls = Class.forName(R.class.getName() + "$drawable");

            // 通过得到类的所有成员变量
            Field[] properties = cls.getFields();

            for (Field f : properties)
            {
                if (f.getName().equals(iconName))
                {
                    drawable = f.getInt(cls);
                    break;
                }
            }

        }
        catch (Exception e)
        {
            MSCException.show("SelectIcon.getFileIcon error ! ", e);
        }

        return drawable;
    }
    
    /**
     * map each digit of tip to its number drawable
     */
    public static int[] getNumDrawable(int tip)
    {
        // Uses the decimal form, so 105 gives the ids for 1, 0 and 5; a negative tip puts -1 first
        // for the minus sign.
        String tipStr = String.valueOf(tip);
        char[] tipChar = tipStr.toCharArray();
        int[] drawNum = new int[tipChar.length];
        for(int i = 0;i < tipChar.length;i++)
        {
            drawNum[i] = getDrawableId(tipChar[i]);
        }
        
        return drawNum;
        
    }
    /**
     * Maps '0' to '9' and 'n' to their drawables; any other character returns -1, which is not a
     * resource id.
     */
    private static int getDrawableId(char num)
    {
        if(num == '0')
        {
            return R.drawable.num0;
        }
        else if(num == '1')
        {
            return R.drawable.num1;
        }
        else if(num == '2')
        {
            return R.drawable.num2;
        }
        else if(num == '3')
        {
            return R.drawable.num3;
        }
        else if(num == '4')
        {
            return R.drawable.num4;
        }
        else if(num == '5')
        {
            return R.drawable.num5;
        }
        else if(num == '6')
        {
            return R.drawable.num6;
        }
        else if(num == '7')
        {
            return R.drawable.num7;
        }
        else if(num == '8')
        {
            return R.drawable.num8;
        }
        else if(num == '9')
        {
            return R.drawable.num9;
        }
        else if(num == 'n')
        {
            return R.drawable.num_new;
        }
        else
        {
            return -1;
        }
    }
}
