/*
 * Holds the outcome of one HTTP request for polling code: vExpectResponse clears the state and
 * sets bWaiting, then the network callback stores the trimmed body of a 2xx reply or marks
 * failure. Readers poll bIsComplete and bFailed, then read getLastResponse.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

public class SquidResponseListener implements Net.HttpResponseListener {
    // written by the network thread and polled by the render thread
    private volatile boolean bLastFailed = false;
    private volatile String lastResponse;
    public volatile boolean bComplete = false;
    public boolean bWaiting = false;
    public boolean bOffline = false;
 
    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        HttpStatus status = httpResponse.getStatus();
 
        // A status from 200 to 299 counts as success; any other status marks failure and keeps the
        // earlier lastResponse.
        if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
            // it was successful
            lastResponse = httpResponse.getResultAsString().trim();
            bLastFailed = false;
            bComplete = true;
            
        } else {
            bLastFailed = true;
            bComplete = true;
        }
    }
 
    @Override
    public void failed(Throwable t) {
        // it failed :(
        lastResponse = null;
        // Unlike a non-2xx reply, this leaves bComplete unchanged.
        bLastFailed = true;
    }
    
	public boolean bFailed() {
		return bLastFailed;
	}
	
	// used in case the network isn't available
	public void vConsiderToHaveFailed() {
		bLastFailed = true;
		bWaiting = false;
		// vReset leaves bOffline alone, so it stays set for later requests.
		bOffline = true;
	}
	
	public void vReset() {
		bComplete = false;
		bLastFailed = false;
		bWaiting = false;
		// Empty rather than null until a 2xx reply arrives.
		lastResponse = "";
	}
	
	public void vExpectResponse() {
		vReset();
		bWaiting = true;	
	}
    
    public boolean bIsComplete()
	{
		return bComplete;
	}

    public String getLastResponse() {
        return lastResponse;
    }

    @Override
    public void cancelled() {
    }
}
