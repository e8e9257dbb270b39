package br.com.nornevel.activities;

/**
 * The privacy policy page: shows its "url" extra the way ActivitySite does.
 */
public class ActivityPrivacyPolicy extends ActivitySite {
}
