// Stand-in for Google Mobile Ads' AdError, under the minified name RewardDialog uses (play-services-ads is not served).
package x2;

public class a_2 {
}
