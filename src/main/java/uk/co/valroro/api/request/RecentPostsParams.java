package uk.co.valroro.api.request;

public class RecentPostsParams {
    /**
     * The user id is kept as a String.
     */
    private String userId;

    public RecentPostsParams(String userId) {
        this.userId = userId;
    }

    public String getUserId(){ return userId;}
}
