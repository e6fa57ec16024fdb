/*
 * Holds the purchase state that Gson reads into a video's details: whether it was bought, and a
 * validity value kept as the raw string.
 */
package ellafen.com.finedadtv.bean.openclass;

import com.google.gson.annotations.SerializedName;

public class Recover {

    //是否已购买
    @SerializedName("purchased")
    private boolean purchased;
    @SerializedName("validity")
    private String validity;

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

}
