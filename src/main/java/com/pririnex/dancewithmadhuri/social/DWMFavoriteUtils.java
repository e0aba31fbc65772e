/*
 * Sends like, favorite and like-status requests for a content id through DWMClient and reports
 * each outcome to one listener. A single shared instance comes from getInstance. setFavListener
 * must be called before requestAPI, since both the null-id path and the response callback call the
 * listener without a null check. The request type decides which extra parameter is sent, and the
 * response code decides whether the listener hears success or failure along with the parsed
 * holder.
 */
package com.pririnex.dancewithmadhuri.social;

import android.content.Context;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseStoryHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMLikeParser;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMFavoriteUtils {

  /**
   * Shared instance, created lazily on the first getInstance call and kept for the life of the
   * process.
   */
  public static DWMFavoriteUtils mFavUtils;
  /**
   * The single receiver of results; setting a new listener replaces the old one for all later
   * responses.
   */
  IOnLikeFavoriteListener mListener = null;

    /**
     * Implemented by screens that show like or favorite state and need the outcome of a request.
     */
    public interface IOnLikeFavoriteListener {
      /**
       * Method for notifying current status of api call
       * @param reqCode which api is hit
       * @param status status of call, <b>true</b> for successful and <b>false</b> for failed
       */
      void onAPIStatus(final int reqCode, final boolean status, DWMBaseHolder holder);
    }
    
    public static DWMFavoriteUtils getInstance(){
        if(mFavUtils == null){
          mFavUtils = new DWMFavoriteUtils();
        }
        return mFavUtils;
    }

    public void setFavListener(IOnLikeFavoriteListener listener){
      mListener = listener;
    }
    
    /**
     * With a null contentID no request is sent: a toast is shown and the listener gets failure
     * with a null holder. Otherwise the parameters are built from reqType and the request goes to
     * DWMClient with a parser bound to the given holder.
     */
    public void requestAPI (Context ctx , final String key , final int reqType , String contentID , DWMBaseStoryHolder holder){
        if(contentID == null){
          Toast.makeText(ctx, "content ID is null", Toast.LENGTH_SHORT).show();
          mListener.onAPIStatus(reqType , false , null);
      }else {
          final DWMLikeParser parser = new DWMLikeParser(holder);
          // versionParam always carries entity_id plus the like or favorite flag; reqParam is
          // filled only for the like-status request and stays empty for the others.
          final List<NameValuePair> versionParam = new ArrayList<NameValuePair>(1);
          final List<NameValuePair> reqParam = new ArrayList<NameValuePair>(1);
          versionParam.add(new BasicNameValuePair("entity_id",contentID));
            // 137: like, 138: favorite, 158: favorites list
            if(reqType == DWMServerUtils.REQ_LIKE_POST){
                versionParam.add(new BasicNameValuePair("like","like"));
            }
            else if (reqType == DWMServerUtils.REQ_FAVORITE_POST){
                versionParam.add(new BasicNameValuePair("favorite","favorite"));
            }else if (reqType == DWMServerUtils.REQ_GET_LIKE_STATUS){
                reqParam.add(new BasicNameValuePair("list","favorited"));
            }

          // Called when the request completes. Only response code 0 counts as success; every other
          // code, including the server-unreachable one, reports failure with the parser's holder.
          DWMRequestListener listener = new DWMRequestListener() {
              @Override
              public void onComplete(int callNumber, int responseCode) {
                // 0: ok, 613: no data
                if (responseCode == 0) {
                    mListener.onAPIStatus(reqType , true , parser.getDataHolder());

                } else if (responseCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
                  mListener.onAPIStatus(reqType , false , parser.getDataHolder());
                } else {
                    mListener.onAPIStatus(reqType , false , parser.getDataHolder());
                  if (parser.getStatusMessage() != null
                      && parser.getStatusMessage().equals("")) {

                  }

                }

              }
            };

                  (DWMClient.getInstance()).request(ctx, reqType, versionParam, reqParam, null, parser,
              listener, null);
    }
  }
}
