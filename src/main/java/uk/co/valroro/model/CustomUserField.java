/*
 * Holds one custom profile field and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same order. The choice
 * list crosses the parcel as a plain list of label strings and comes back as new Choice objects,
 * so a null list stays null and an empty list stays empty. customValue is the only field that
 * setCustomValue can replace after creation.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a custom profile field; customValue links it to the user's value, if any.
 */
public class CustomUserField implements Parcelable {
    private int id;
    private String title;
    private ValueType valueType;
    /**
     * Boxed so that a missing value stays null instead of becoming false.
     */
    private Boolean mandatory;
    /**
     * Whether the value is shown on the user's profile.
     */
    @SerializedName("public")
    private Boolean public_;
    private Boolean showOnOnboarding;
    private List<Choice> choices;
    private CustomValue customValue;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public Boolean getPublic() {
        return public_;
    }

    public Boolean getShowOnOnboarding() {
        return showOnOnboarding;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public CustomValue getCustomValue() {
        return customValue;
    }

    public void setCustomValue(CustomValue customValue) {
        this.customValue = customValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Choices are written as their labels only; createFromParcel rebuilds them from the labels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeSerializable(valueType);
        // writeValue writes a type tag before the value, so a null Boolean comes back as null from
        // readValue in the constructor.
        dest.writeValue(mandatory);
        dest.writeValue(public_);
        dest.writeValue(showOnOnboarding);
        ArrayList<String> labels = null;
        if (choices != null) {
            labels = new ArrayList<>();
            for (Choice choice : choices) {
                labels.add(choice.label);
            }
        }
        // A null choice list is written as null, so createStringArrayList in the constructor
        // returns null rather than an empty list.
        dest.writeStringList(labels);
        dest.writeParcelable(customValue, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving one read shifts
     * every field read after it.
     */
    protected CustomUserField(Parcel in) {
        id = in.readInt();
        title = in.readString();
        valueType = (ValueType) in.readSerializable();
        mandatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        public_ = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showOnOnboarding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Each label becomes a new Choice, so the rebuilt list keeps the order and any duplicate
        // labels of the written one.
        ArrayList<String> labels = in.createStringArrayList();
        if (labels != null) {
            choices = new ArrayList<>();
            for (String label : labels) {
                choices.add(new Choice(label));
            }
        }
        customValue = in.readParcelable(CustomValue.class.getClassLoader());
    }

    public static final Creator<CustomUserField> CREATOR = new Creator<CustomUserField>() {
        @Override
        public CustomUserField createFromParcel(Parcel source) {
            return new CustomUserField(source);
        }

        @Override
        public CustomUserField[] newArray(int size) {
            return new CustomUserField[size];
        }
    };

    /**
     * One answer offered by a multiple-choice field.
     */
    public static class Choice {
        private String label;

        public Choice(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
