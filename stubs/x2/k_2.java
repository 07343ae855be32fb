// Stand-in for Google Mobile Ads' FullScreenContentCallback, under the minified names RewardDialog uses (play-services-ads is not served).
package x2;

public abstract class k_2 {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 adError) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
