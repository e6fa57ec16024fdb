/*
 * Parsed reply of newUserRegisterWithLogin as mapped in HttpRequest: a code and a nested data
 * object whose only field is cibnUserId. data stays null when the response has no data object.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 新用户注册结果
 */
public class NewUserIdBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String cibnUserId;

        public String getCibnUserId() {
            return cibnUserId;
        }

        public void setCibnUserId(String cibnUserId) {
            this.cibnUserId = cibnUserId;
        }
    }
}
