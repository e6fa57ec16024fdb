/*
 * Update record: download url, description, version name and code, model name and code, a
 * gcModelId and a force flag. toString prints one newline-led name:value line per field, with
 * versionCode placed before the model fields rather than in declaration order.
 */
package com.letv.tvos.sdk.account.model;

public class UpdateInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String url;
    public String desc;
    public String version;
    public String modelName;
    public String modelCode;
    public int versionCode;
    public String gcModelId;
    public boolean force;

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append("\n").append("url:").append(url);
        res.append("\n").append("desc:").append(desc);
        res.append("\n").append("version:").append(version);
        res.append("\n").append("versionCode:").append(versionCode);
        res.append("\n").append("modelCode:").append(modelCode);
        res.append("\n").append("modelName:").append(modelName);
        res.append("\n").append("gcModelId:").append(gcModelId);
        res.append("\n").append("force:").append(force);
        return res.toString();
    }
}
