/*
 * Keeps one process-wide registry that maps module names to BaseProtocolModule instances, filled
 * with four modules when the singleton is first built. Callers fetch a module by name with
 * getModule and ask it for a fragment; an unknown name returns null, so callers must check for it.
 */
package com.jay.sdk.hm.protocol;

import android.support.annotation.NonNull;

import com.jay.sdk.hm.utils.HMLog;

import java.util.HashMap;

public class ProtocolModuleManager {

    private static final String LOG_TAG = ProtocolModuleManager.class.getSimpleName();

    /**
     * Keys are the names passed to registerModule, not each module's own mModuleName.
     */
    private HashMap<String, BaseProtocolModule> mProtocolMap;

    private static volatile ProtocolModuleManager instance;

    public static final String MODULE_INFO = "info";
    public static final String MODULE_BINDING = "binding";
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_AUTHER = "auther";


    private ProtocolModuleManager() {
        this.mProtocolMap = new HashMap<>();

        // Registration happens inside the constructor, so all four modules are present before
        // getInstance first returns.
        registerModule(new LoginModule(), MODULE_LOGIN);
        registerModule(new UserInfoModule(), MODULE_INFO);
        registerModule(new BindModule(), MODULE_BINDING);
        registerModule(new AutherFragment(), MODULE_AUTHER);
    }

    public static ProtocolModuleManager getInstance() {
        if (instance == null) {
            synchronized (ProtocolModuleManager.class) {
                if (instance == null) {
                    instance = new ProtocolModuleManager();
                }
            }
        }
        return instance;
    }

    public BaseProtocolModule getModule(String moduleName) {
        return mProtocolMap.get(moduleName);
    }

    /**
     * The first module registered under a name wins: a later one with the same name is logged and
     * dropped. A null module is logged and ignored.
     */
    public final void registerModule(@NonNull BaseProtocolModule module, String moduleName) {
        if (module == null) {
            HMLog.i(LOG_TAG, "协议不能为空");
        } else {
            BaseProtocolModule baseModule = mProtocolMap.get(moduleName);
            if (baseModule == null) {
                mProtocolMap.put(moduleName, module);
            } else {
                HMLog.i(LOG_TAG, "module with protocol name " + moduleName + " already exists");

            }
        }
    }

}
