package com.privozo.nirikhyanaadmin;

/**
 * Own profile of a partner, opened from the bottom bar of the service-side screens with the account
 * id as "idz" and the role label as "cvs" ("Doctor" or "Medicine Store").
 * Partners are kept as VerifyNewPartners keeps them: "Doctor" in "dctdrz", any other role in
 * "srvproz". The document whose "id" equals idz is shown.
 */
public class ProfileserActivity extends ProfileActivity {
}
