package com.gartatra.view;

import android.content.Context;

/**
 * 校验接口
 *
 */
public interface IValidator
{
    /**
     * validator校验串，强制校验
     * @param context
     * @return true: successful,false: fail
     */
    public boolean validator(Context context);
    
}
