/*
 * Holds the exist code; InsertMobileActivity acts on the values 1 and 2 and ignores the rest.
 */
package features.iranapp.model;

public class CheckMobileResponse {

    private int exist;

    public int getExist() {
        return this.exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
