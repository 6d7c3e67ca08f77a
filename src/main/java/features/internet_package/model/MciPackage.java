/*
 * Holds one package offer as three plain fields with getters and setters. The fields start with
 * capital letters, so the setters assign them without this because the lowercase parameter names
 * don't clash.
 */
package features.internet_package.model;

public class MciPackage {

    private int PackageCostWithVat;

    private String PackageDesc;

    private int PackageType;

    public int getPackageCostWithVat() {
        return PackageCostWithVat;
    }

    public String getPackageDesc() {
        return PackageDesc;
    }

    public int getPackageType() {
        return PackageType;
    }

    public void setPackageCostWithVat(int packageCostWithVat) {
        PackageCostWithVat = packageCostWithVat;
    }

    public void setPackageDesc(String packageDesc) {
        PackageDesc = packageDesc;
    }

    public void setPackageType(int packageType) {
        PackageType = packageType;
    }
}
