/*
 * Resolves the channel implementation lazily. On the first request it reads a fully qualified
 * class name from the manifest meta-data key sdk_qj_userimp into a type-to-name map, creates that
 * class by reflection through its no-argument constructor, stamps it with its class name, and
 * caches it. Both the map and the cached module live on the singleton and are filled only by
 * getChannelModule, which needs a Context that can read the manifest.
 */
package com.dalsavia.base.means.module;

import android.content.Context;
import android.text.TextUtils;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class ModuleFactory {

    /**
     * Cached after the first successful load; a null result is not stored, so later calls retry
     * the reflective load.
     */
    CommonInterface channelModule;

    private static volatile ModuleFactory instance;

    /**
     * Maps module type to class name; it is filled only from the manifest, so it holds at most the
     * single TYPE_USER_PAY entry.
     */
    private Map<Integer, String> supportedModules = new HashMap<>();

    private ModuleFactory() {
    }

    public static ModuleFactory getInstance() {
        if (instance == null) {
            synchronized (ModuleFactory.class) {
                if (instance == null) {
                    instance = new ModuleFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 是否为支持的模块类型
     */
    private boolean isSupportModule(int type) {
        return supportedModules.containsKey(type);
    }


    /**
     * 获取模块对应的名称
     */
    private String getModuleName(int type) {
        if (supportedModules.containsKey(type)) {
            return supportedModules.get(type);
        } else {
            return null;
        }
    }

    /**
     * 模块加载和实例化
     */
    private <T extends IModule> Object loadModule(int type) {
        try {
            if (!isSupportModule(type)) {
                Logger.e("qiji_game_sdk", "The config of the naf is not support module typeCode:" + type);
                return null;
            }
            String moduleName = getModuleName(type);
            if (TextUtils.isEmpty(moduleName)) {
                Logger.e("qiji_game_sdk", "the module type is exist ,but the name is not find in list");
                return null;
            }
            // The named class needs an accessible no-argument constructor; any reflection failure
            // lands in the catch below, is logged, and yields null.
            Class<?> cls = Class.forName(moduleName);
            IModule module = (IModule) cls.getDeclaredConstructor().newInstance();
            module.setModuleName(moduleName);
            return module;
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
        return null;
    }

    public CommonInterface getChannelModule(Context context) {
        // An empty map means the manifest was not read yet or the key was missing, so a missing
        // key causes a manifest re-read on every call.
        if (supportedModules.isEmpty()) {
            loadModuleInfo(context);
        }

        if (channelModule == null) {
            channelModule = (CommonInterface) getInstance().loadModule(CommonInterface.MODULE_TYPE);
        }
        return channelModule;
    }

    private void loadModuleInfo(Context context) {
        // 渠道实现类的全类名在manifest的meta-data中声明
        String userImp = ManifestUtil.getMetaString(context, "sdk_qj_userimp");
        if (!TextUtils.isEmpty(userImp)) {
            supportedModules.put(CommonInterface.MODULE_TYPE, userImp);
            Logger.d("qiji_game_sdk", "Cur Supported Module type: " + CommonInterface.MODULE_TYPE + ", name:" + userImp);
        } else {
            Logger.e("qiji_game_sdk", "meta sdk_qj_userimp has not declare in manifest ? ");
        }
    }
}
