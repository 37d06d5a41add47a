/*
 * Lazily created singleton that reads game, package, app and platform identifiers from manifest
 * meta-data once, in its constructor, and hands them out as strings. Integer entries are turned
 * into text, and string entries are kept as returned. Setters let callers override the package id,
 * plan id, platform name and permission flag afterwards, and nothing rereads the manifest.
 * QjUnionSdk must have a context before the first getInstance call.
 */
package com.dalsavia.base.communal.primary;

import android.content.Context;

import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.means.proxy.QjUnionSdk;

public class PolymerParams {
    public static final String SDK_VERSION = "2.5";
    /**
     * Maintained separately from SDK_VERSION; changing one does not update the other.
     */
    public static final int SDK_VERSION_INT = 5;
    private static volatile PolymerParams instance;

    /**
     * Captured when the class is initialized, which may be before QjUnionSdk has a context; the
     * constructor tries again if it is still null.
     */
    private static Context context = QjUnionSdk.getInstance().getContext();

    private String naf_game_id;
    private String naf_game_name;
    private String naf_package_id;
    private String naf_pf_gameid;
    private String naf_pf_key;
    private String naf_app_id;
    private String naf_appkey;
    private String tf_planId;
    private String tf_pfname;
    private String skip_permission;

    /**
     * Double-checked locking; the volatile field makes the loaded values visible to other threads
     * once the instance is assigned.
     */
    public static PolymerParams getInstance() {
        if (instance == null) {

            synchronized (PolymerParams.class) {
                if (instance == null) {
                    instance = new PolymerParams();
                }
            }
        }

        return instance;
    }

    private PolymerParams() {
        if (context == null)
            context = QjUnionSdk.getInstance().getContext();
        // Appending "" turns the int into text, so meta-data 1001 is stored as "1001". What an
        // absent key yields depends on ManifestUtil.
        naf_game_id = ManifestUtil.getMetaInt(context, "sdk_qj_main_game_id")+"";
        naf_game_name = ManifestUtil.getMetaString(context, "sdk_qj_game_name");
        naf_package_id = ManifestUtil.getMetaInt(context, "sdk_qj_package_id")+"";
        naf_pf_gameid = ManifestUtil.getMetaInt(context, "sdk_qj_sub_game_id")+"";
        naf_pf_key = ManifestUtil.getMetaString(context, "fusion_pf_key");
        naf_app_id = ManifestUtil.getMetaString(context, "sdk_qj_app_id");
        naf_appkey = ManifestUtil.getMetaString(context, "sdk_qj_app_key");
        tf_planId = ManifestUtil.getMetaInt(context, "sdk_qj_site_id") + "";
        tf_pfname = ManifestUtil.getMetaString(context, "sdk_qj_pfname");
        skip_permission = ManifestUtil.getMetaInt(context, "sdk_qj_skip_permission") + "";
    }

    public String getFusionGameId() {
        return naf_game_id;
    }

    public String getFusionGameName() {
        return naf_game_name;
    }

    public String getFusionPackageId() {
        return naf_package_id;
    }

    /**
     * Changes only the in-memory value. Later getInstance calls keep it, because the constructor
     * never runs again.
     */
    public void setNaf_package_id(String naf_package_id) {
        this.naf_package_id = naf_package_id;
    }

    public String getFusionPfGameId() {
        return naf_pf_gameid;
    }

    public String getNafPfKey() {
        return naf_pf_key;
    }

    public String getNafAppId() {
        return naf_app_id;
    }

    public String getFusionAppKey() {
        return naf_appkey;
    }


    public void setTf_planId(String tf_planId) {
        this.tf_planId = tf_planId;
    }

    public void setTf_pfname(String tf_pfname) {
        this.tf_pfname = tf_pfname;
    }

    public String getTf_planId() {
        return tf_planId;
    }

    public String getTf_pfname() {
        return tf_pfname;
    }

    public String getSkip_permission() {
        return skip_permission;
    }

    public void setSkip_permission(String skip_permission) {
        this.skip_permission = skip_permission;
    }
    @Override
    public String toString() {
        // Lists only the seven naf_ fields; the tf_ fields and skip_permission are left out.
        return "PolymerParams{" +
                "naf_game_id='" + naf_game_id + '\'' +
                ", naf_game_name='" + naf_game_name + '\'' +
                ", naf_package_id='" + naf_package_id + '\'' +
                ", naf_pf_gameid='" + naf_pf_gameid + '\'' +
                ", naf_pf_key='" + naf_pf_key + '\'' +
                ", naf_app_id='" + naf_app_id + '\'' +
                ", naf_appkey='" + naf_appkey + '\'' +
                '}';
    }

}
