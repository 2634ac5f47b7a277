package uk.co.valroro.model;

/**
 * Answer to a join request; callers only need to know that it succeeded.
 */
public class GroupJoinResponse {
}
