/*
 * Models a user account or profile as Gson fills it from JSON. Role, group membership and
 * configuration combine into permission checks such as streaming, posting on a group wall and
 * email confirmation. convertToParticipant copies the profile fields into a Participant, and
 * equality and hash use only the id.
 */
package uk.co.valroro.model;

import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.valroro.api.response.AgreedLegal;

public class User implements Displayable, WithDisplayName, WithId {

    protected long id;
    protected boolean canPush;
    protected String email;
    protected String displayName;
    protected PostImage avatar;
    protected String facebookUid;
    protected RoleType role;
    @SerializedName("trial_taken")
    protected boolean trialTaken;
    protected Relationship relationship;
    protected boolean followed;
    protected boolean followable;
    protected boolean accepts_friend_requests;
    protected boolean verified;
    protected boolean emailConfirmationRequired;
    protected boolean emailConfirmed;
    @SerializedName("agreed_legal")
    protected AgreedLegal agreedLegal;
    /**
     * Starts empty, so a response without this key gives no accessible walls instead of null in
     * getFilteredAccessibleGroups.
     */
    protected List<String> accessibleWalls = Collections.emptyList();
    protected List<Group> accessibleGroups;
    @SerializedName("onboarding_completed")
    private boolean onboardingCompleted;
    private int friendsCount;
    private int postsCount;

    /**
     * Public and mutable, so any caller can change these values directly.
     */
    public ArrayList<CustomValue> customUserValues = new ArrayList<>();

    public boolean isOnboardingCompleted() {
        return onboardingCompleted;
    }

    public void setOnboardingCompleted(boolean onboardingCompleted) {
        this.onboardingCompleted = onboardingCompleted;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(this.id);
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public PostImage getImage() {
        return avatar;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public boolean canPush() {
        return canPush;
    }

    public boolean isArtist() {
        return role == RoleType.CONTRIBUTOR || role == RoleType.ARTIST;
    }

    /**
     * Combined with canStream, the artist main screen opens for contributors, artists and
     * administrators but not managers or moderators.
     */
    public boolean canEnterArtistMainScreen() {
        return isArtist() || canStream();
    }

    public boolean isTrialTaken() {
        return trialTaken;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isEmailConfirmationRequired() {
        return emailConfirmationRequired;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public AgreedLegal getAgreedLegal() {
        return agreedLegal;
    }

    public List<Group> getAccessibleGroups() {
        return accessibleGroups;
    }

    public void setAccessibleGroups(List<Group> accessibleGroups) {
        this.accessibleGroups = accessibleGroups;
    }

    public List<Group> getFilteredAccessibleGroups() {
        // Keeps, in their original order, only groups whose key is also in accessibleWalls; with
        // no groups it returns an empty list.
        List<Group> filteredGroups = new ArrayList<>();

        if (accessibleGroups != null) {
            for (Group group : accessibleGroups) {
                if (accessibleWalls.contains(group.getKey())) {
                    filteredGroups.add(group);
                }
            }
        }

        return filteredGroups;
    }

    /**
     * Order matters: confirmation switched off in configuration wins, then not required, then the
     * confirmed flag. Example: a null configuration, required true and confirmed false give false;
     * with confirmation disabled the same user gives true.
     */
    public boolean checkEmailConfirmed(Configuration configuration) {
        if (configuration != null && !configuration.isEmailConfirmationEnabled()) {
            return true;
        }
        if (!isEmailConfirmationRequired()) {
            return true;
        }

        return isEmailConfirmationRequired() && isEmailConfirmed();
    }

    public boolean canPostOnGroup(String wallKey) {
        // Uses the first group whose key matches; no match or no groups means false.
        if (accessibleGroups != null) {
            for (Group group : accessibleGroups) {
                if (group.getKey().equals(wallKey)) {
                    return canPostOnWall(group);
                }
            }
        }
        return false;
    }

    public boolean canPostOnWall(Group group) {
        if (group == null) {
            return false;
        }

        // Posting is open to everyone or else only to group admins.
        if (group.getPostingPermission() == PostingPermission.EVERYONE) {
            return true;
        }

        return group.getUserRole() == UserRole.ADMIN;
    }

    public boolean canStream() {
        // role must be set: switching on a null enum throws NullPointerException, which also
        // reaches canEnterArtistMainScreen for non-artists.
        switch (role) {
            case ADMINISTRATOR:
            case ARTIST:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void display(ImageView imageView) {
        // Needs a non-null avatar, unlike getThumbnailUrl, which returns an empty string when
        // there is none.
        avatar.displayRounded(imageView);
    }

    public String getThumbnailUrl() {
        return avatar != null ? avatar.getPreferredVersionUrl(400.0F) : "";
    }

    public Participant convertToParticipant() {
        // Copies the relationship, friend-request and follow flags and the counts into the
        // Participant.
        return new Participant(id, displayName, avatar, relationship, accepts_friend_requests,
                followed, followable, verified, null, friendsCount, postsCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a User never equals an instance of a subclass, even with
        // the same id.
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return id == user.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "User{" + "email='" + email + '\'' + ", displayName='" + displayName + '\'' + '}';
    }

    /**
     * Gson maps each role from the lowercase string in its annotation.
     */
    public enum RoleType {
        @SerializedName("anonymous") ANONYMOUS("anonymous"),
        @SerializedName("user") USER("user"),
        @SerializedName("contributor") CONTRIBUTOR("contributor"),
        @SerializedName("artist") ARTIST("artist"),
        @SerializedName("manager") MANAGER("manager"),
        @SerializedName("moderator") MODERATOR("moderator"),
        @SerializedName("administrator") ADMINISTRATOR("administrator");

        private String name;

        RoleType(String name) {
            this.name = name;
        }
    }

}
