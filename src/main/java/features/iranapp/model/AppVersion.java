/*
 * Holds two int values, ess and not_ess, behind plain getters and setters; SplashData carries one
 * as its ver field.
 */
package features.iranapp.model;

public class AppVersion {

    private int ess;
    private int not_ess;

    public int getEss() {
        return this.ess;
    }

    public int getNot_ess() {
        return this.not_ess;
    }

    public void setEss(int ess) {
        this.ess = ess;
    }

    public void setNot_ess(int not_ess) {
        this.not_ess = not_ess;
    }
}
