// Stand-in for Google Mobile Ads' RewardItem, under the minified name RewardDialog uses (play-services-ads is not served).
package app.reward;

public class b_2 {
}
