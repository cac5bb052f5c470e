/*
 * Collects an edited profile as six private strings set through setters. There are no getters, so
 * the values leave only through Gson's field-based serialization.
 */
package money.minimum.payment.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of user/info. birthDate is a Gregorian date "yyyy-MM-dd"; gender is "1" or "2".
 */
public class UpdateUserInfoModel {
    @Expose
    @SerializedName("fullname")
    private String fullname;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Gregorian per the class comment, while ProfileData.birthDate is Persian, so a date taken
     * from a profile needs converting before setBirthDate.
     */
    @Expose
    @SerializedName("birth_date")
    private String birthDate;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * A String here but an Int in ProfileData, so a gender of 1 read from a profile is set as "1".
     */
    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("national_code")
    private String nationalCode;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }
}
