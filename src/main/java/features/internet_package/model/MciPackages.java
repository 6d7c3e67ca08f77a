/*
 * Groups MciPackage offers into nine lists by duration, from Nightly to Annual. The class has only
 * accessors. Getters return the stored lists themselves and setters store the given list by
 * reference, so both sides share one list. Any category left unset reads as null.
 */
package features.internet_package.model;

import java.util.List;

public class MciPackages {

    /**
     * The categories differ from IrancellPackages. There is no hourly, three-day, fifteen-day,
     * other or reason list, but there are Nightly, TwoMonths and FourMonths lists.
     */
    private List<MciPackage> Nightly;
    private List<MciPackage> Daily;
    private List<MciPackage> Weekly;
    private List<MciPackage> Monthly;
    private List<MciPackage> TwoMonths;
    private List<MciPackage> Trimester;
    private List<MciPackage> FourMonths;
    private List<MciPackage> Semiannual;
    private List<MciPackage> Annual;

    /**
     * The accessors are ordered alphabetically, not in field order.
     */
    public List<MciPackage> getAnnual() {
        return Annual;
    }

    public List<MciPackage> getDaily() {
        return Daily;
    }

    public List<MciPackage> getFourMonths() {
        return FourMonths;
    }

    public List<MciPackage> getMonthly() {
        return Monthly;
    }

    public List<MciPackage> getNightly() {
        return Nightly;
    }

    public List<MciPackage> getSemiannual() {
        return Semiannual;
    }

    public List<MciPackage> getTrimester() {
        return Trimester;
    }

    public List<MciPackage> getTwoMonths() {
        return TwoMonths;
    }

    public List<MciPackage> getWeekly() {
        return Weekly;
    }

    public void setAnnual(List<MciPackage> annual) {
        Annual = annual;
    }

    public void setDaily(List<MciPackage> daily) {
        Daily = daily;
    }

    public void setFourMonths(List<MciPackage> fourMonths) {
        FourMonths = fourMonths;
    }

    public void setMonthly(List<MciPackage> monthly) {
        Monthly = monthly;
    }

    public void setNightly(List<MciPackage> nightly) {
        Nightly = nightly;
    }

    public void setSemiannual(List<MciPackage> semiannual) {
        Semiannual = semiannual;
    }

    public void setTrimester(List<MciPackage> trimester) {
        Trimester = trimester;
    }

    public void setTwoMonths(List<MciPackage> twoMonths) {
        TwoMonths = twoMonths;
    }

    public void setWeekly(List<MciPackage> weekly) {
        Weekly = weekly;
    }
}
