package uk.co.norralio.routesync.model;

/**
 * The copyright of a GPX file's metadata.
 */
public class Copyright {

    private final String mAuthor;

    private final int mYear;

    private final String mLicense;

    /**
     * Stores each value as given with no checks, so author or licence may be null and year may be
     * any int.
     */
    public Copyright(String author, int year, String license) {
        mAuthor = author;
        mYear = year;
        mLicense = license;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public int getYear() {
        return mYear;
    }

    public String getLicense() {
        return mLicense;
    }
}
