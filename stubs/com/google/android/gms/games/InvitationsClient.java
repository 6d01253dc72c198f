// Stand-in for Play Games' invitations client (see Games): the project calls none of its members.
package com.google.android.gms.games;

public class InvitationsClient {
}
