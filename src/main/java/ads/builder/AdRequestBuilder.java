package ads.builder;

import com.google.android.gms.internal.ads.b11;

/** Used to set the parameters of AdRequestSpec and then build it */
public interface AdRequestBuilder {

  /** Builds AdRequestSpec */
  AdRequestSpec build();

  /** Sets the request options */
  AdRequestBuilder withOptions(RequestOptions options);

  /** Sets the ad request */
  AdRequestBuilder withAdRequest(b11 adRequest);
}
