package uk.co.valroro.model

/**
 * The groups the user has asked to join.
 */
class GroupListMembershipRequests(val groupMembershipRequests: List<Group>?)
