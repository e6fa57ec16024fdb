package cn.braletor.paysdk.player.bean;

/**
 * 清晰度定义: 编码与名称
 */
public class DefinitionType {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DefinitionType{code=" + code + ", name='" + name + "'}";
    }
}
