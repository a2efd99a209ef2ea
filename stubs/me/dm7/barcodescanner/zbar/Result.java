// Stand-in for the barcode scanner's Result (me.dm7.barcodescanner.zbar): the text a scan read.
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
