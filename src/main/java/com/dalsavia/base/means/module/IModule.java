/*
 * Named-module contract; the factory sets the name right after creating an instance.
 */
package com.dalsavia.base.means.module;

public interface IModule {

    /**
     * @return 模块的名称
     */
    String getModuleName();

    /**
     * 设置模块的名称
     */
    void setModuleName(String name);
}
