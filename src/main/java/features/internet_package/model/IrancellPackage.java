/*
 * Holds one package offer as plain fields with getters and setters and no checks. PackageDialog
 * shows persianName and divides price by 10 for display.
 */
package features.internet_package.model;

public class IrancellPackage {

    private String datagroup;

    private String nickName;

    private String persianName;

    /**
     * This is an integer amount. For example, 50000 is shown by PackageDialog as 5000 before
     * number formatting.
     */
    private int price;

    private int profileId;

    public String getDatagroup() {
        return datagroup;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPersianName() {
        return persianName;
    }

    public int getPrice() {
        return price;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setDatagroup(String datagroup) {
        this.datagroup = datagroup;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
}
