/*
 * Parcels the three legal documents, each a nested Document that is itself Parcelable.
 * writeToParcel and the Parcel constructor go through termsConditions, privacyPolicy and
 * onboarding in the same order. writeParcelable writes a null marker for a missing document, so
 * readParcelable gives null back for it. Document writes its version number before its url, and
 * its constructor reads them back in that order.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current legal documents from the configuration; any of them may be null.
 */
public class Legal implements Parcelable {
    protected Document termsConditions;
    protected Document privacyPolicy;
    protected Document onboarding;

    public Document getTermsConditions() {
        return termsConditions;
    }

    public Document getPrivacyPolicy() {
        return privacyPolicy;
    }

    public Document getOnboarding() {
        return onboarding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(termsConditions, flags);
        dest.writeParcelable(privacyPolicy, flags);
        dest.writeParcelable(onboarding, flags);
    }

    protected Legal(Parcel in) {
        // Passing Document's class loader lets readParcelable find the nested class and its
        // CREATOR.
        termsConditions = in.readParcelable(Document.class.getClassLoader());
        privacyPolicy = in.readParcelable(Document.class.getClassLoader());
        onboarding = in.readParcelable(Document.class.getClassLoader());
    }

    public static final Creator<Legal> CREATOR = new Creator<Legal>() {
        @Override
        public Legal createFromParcel(Parcel source) {
            return new Legal(source);
        }

        @Override
        public Legal[] newArray(int size) {
            return new Legal[size];
        }
    };

    /**
     * One document: its version number and the page that shows it.
     */
    public static class Document implements Parcelable {
        /**
         * A plain int, so a document without a version reads as 0 rather than null.
         */
        protected int version;
        protected String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The version goes first, so Document(Parcel) must also read the int before the
            // string.
            dest.writeInt(version);
            dest.writeString(url);
        }

        /**
         * Reads back version, then url, the reverse of nothing: any new field must be added in the
         * same place here and in writeToParcel.
         */
        protected Document(Parcel in) {
            version = in.readInt();
            url = in.readString();
        }

        public static final Creator<Document> CREATOR = new Creator<Document>() {
            @Override
            public Document createFromParcel(Parcel source) {
                return new Document(source);
            }

            @Override
            public Document[] newArray(int size) {
                return new Document[size];
            }
        };
    }
}
