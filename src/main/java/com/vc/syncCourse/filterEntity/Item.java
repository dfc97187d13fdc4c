package com.vc.syncCourse.filterEntity;

/**
 * 条目：包括版本信息和年级信息
 */
public interface Item {
    
    /**获取id**/
    public String getId();
    /**设置id**/
    public void setId(String id);

    /**获取名称**/
    public String getName();
    /**设置名称**/
    public void setName(String name);
    
    /**设置勾选**/
    void setIsChecked(boolean isChecked);
    /**获取是否勾选**/
    boolean getIsChecked();
}
