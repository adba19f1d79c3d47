/*
 * Builds a UserTag from one element's attributes, with view type fixed to edit and data type to
 * normal whatever the element says; only tagType chooses between multiple and single selection.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.UserTag;

public class UserTagAction extends Action {
	private static final String TAG = UserTagAction.class.getSimpleName();
	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		String id = element.attributeValue("id");	//控件id
		String name = element.attributeValue("name");	//关联变量名 
		String title = element.attributeValue("title");	//控件标题
		String value = element.attributeValue("value");	//关联变量值
		String tagType = element.attributeValue("tagType");	//标签类型
		String inputValidator = element.attributeValue("inputValidator");	//合法性校验
		
		UserTag userTag = new UserTag(context);
		userTag.setId(id);
		userTag.setName(name);
		userTag.setTitle(title);
		userTag.setValue(value);	//关联变量值
		
		//视图类型：edit 可编辑 view 不可编辑
		userTag.setViewType("edit");
		
		//数据类型：单位 联系人 normal 其他
		userTag.setDataType("normal");
		
		//设置选择类型
		if("1".equals(tagType)){
			// attributeValue trims, so " 1 " counts as "1" and gives multi; a missing tagType
			// (read as "") or "2" falls through to single.
			userTag.setSelectType("multi");
		}else{
			userTag.setSelectType("single");
		}
		userTag.setInputValidator(inputValidator);
		 
		return userTag;
	}


}
