package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

/**
 * Stand-in for firebase-dynamic-links-ktx, which no registry serves: the `Firebase.dynamicLinks`
 * extension hands on to the served [FirebaseDynamicLinks].
 */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
