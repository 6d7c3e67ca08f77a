/*
 * Groups IrancellPackage offers into one list per category, such as hourly, daily, monthly or
 * annual, plus other and reason. Each getter returns the stored list itself rather than a copy, so
 * a caller that changes it changes this object. Fields start as null and stay null until their
 * setter runs, so readers must check before iterating.
 */
package features.internet_package.model;

import java.util.List;

public class IrancellPackages {

    /**
     * No setter copies or validates its argument, and passing null clears that category.
     */
    private List<IrancellPackage> hourly;
    private List<IrancellPackage> daily;
    private List<IrancellPackage> threeDays;
    private List<IrancellPackage> weekly;
    private List<IrancellPackage> fifteenDays;
    private List<IrancellPackage> monthly;
    private List<IrancellPackage> trimester;
    private List<IrancellPackage> semiannual;
    private List<IrancellPackage> annual;
    private List<IrancellPackage> other;
    /**
     * It is named reason but holds IrancellPackage items like the other lists, not text.
     */
    private List<IrancellPackage> reason;

    public List<IrancellPackage> getHourly() {
        return hourly;
    }

    public List<IrancellPackage> getDaily() {
        return daily;
    }

    public List<IrancellPackage> getThreeDays() {
        return threeDays;
    }

    public List<IrancellPackage> getWeekly() {
        return weekly;
    }

    public List<IrancellPackage> getFifteenDays() {
        return fifteenDays;
    }

    public List<IrancellPackage> getMonthly() {
        return monthly;
    }

    public List<IrancellPackage> getTrimester() {
        return trimester;
    }

    public List<IrancellPackage> getSemiannual() {
        return semiannual;
    }

    public List<IrancellPackage> getAnnual() {
        return annual;
    }

    public List<IrancellPackage> getOther() {
        return other;
    }

    public List<IrancellPackage> getReason() {
        return reason;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through this object.
     */
    public void setHourly(List<IrancellPackage> hourly) {
        this.hourly = hourly;
    }

    public void setDaily(List<IrancellPackage> daily) {
        this.daily = daily;
    }

    public void setThreeDays(List<IrancellPackage> threeDays) {
        this.threeDays = threeDays;
    }

    public void setWeekly(List<IrancellPackage> weekly) {
        this.weekly = weekly;
    }

    public void setFifteenDays(List<IrancellPackage> fifteenDays) {
        this.fifteenDays = fifteenDays;
    }

    public void setMonthly(List<IrancellPackage> monthly) {
        this.monthly = monthly;
    }

    public void setTrimester(List<IrancellPackage> trimester) {
        this.trimester = trimester;
    }

    public void setSemiannual(List<IrancellPackage> semiannual) {
        this.semiannual = semiannual;
    }

    public void setAnnual(List<IrancellPackage> annual) {
        this.annual = annual;
    }

    public void setOther(List<IrancellPackage> other) {
        this.other = other;
    }

    public void setReason(List<IrancellPackage> reason) {
        this.reason = reason;
    }
}
