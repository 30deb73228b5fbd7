/*
 * Queues upload segments and posts them one at a time from a background thread that the
 * constructor starts, so callers only enqueue and never wait on the network. The worker loop peeks
 * at the head of the queue, posts it, and dequeues it only when the post succeeds. A failed
 * segment stays at the head and is retried after the next sleep, which holds back every segment
 * behind it.
 */
package a5game.net.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class A5HttpPost implements Runnable
{
	private Vector<A5HttpSegmentUp> requestQueue;
	/**
	 * Milliseconds the worker waits after every pass, whether or not it sent anything.
	 */
	private int sleepTime;
	public A5HttpPost(int sleepTime)
	{
		this.sleepTime = sleepTime;
		requestQueue = new Vector<A5HttpSegmentUp>();
		// Because the thread starts here, segments added right after construction are picked up on
		// the worker's next pass.
		new Thread(this).start();
	}
	public void sendSegment(A5HttpSegmentUp segment)
	{
		requestQueue.addElement(segment);
		Log.v("Http Add" , segment.getContent());
	}
	public void sendSegment(String url,String content)
	{
		A5HttpSegmentUp segment = new A5HttpSegmentUp(url,content);
		sendSegment(segment);
	}
	@Override
	public void run()
	{
		while(true)
		{
			if(!requestQueue.isEmpty())
			{
				A5HttpSegmentUp segment = requestQueue.firstElement();
				boolean bSucess = requestSegment(segment);
				if(bSucess)
					requestQueue.removeElementAt(0);
			}
			try
			{
				// A negative value makes sleep throw IllegalArgumentException, which the catch
				// below swallows, so the loop then spins without pausing.
				Thread.sleep(sleepTime);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	private boolean requestSegment(A5HttpSegmentUp segment)
	{
		try
		{
			String url = segment.getURL();
			// 没有地址的请求视为已处理，直接出队
			if(url == null)
				return true;

			HttpPost httpRequest = new HttpPost(url);
			// The segment body goes out as a single form field named data, URL-encoded as UTF-8.
			NameValuePair valuePair = new BasicNameValuePair("data", segment.getContent());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(valuePair);
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8"); 
			httpRequest.setEntity(entity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			// The body is read and logged before the status is checked. Any status outside 200 to
			// 299 then returns false: for 404, 404 / 100 = 4, so the segment stays queued, while
			// for 204, 204 / 100 = 2, so it counts as sent.
			String content = EntityUtils.toString(httpResponse.getEntity());
			Log.v("Http Send Url" , segment.getURL());
			Log.v("Http Send Content" , segment.getContent());
			if("".equals(content))
				Log.v("Http Response" , "no response");
			else
				Log.v("Http Response" , content);
			// 服务器返回错误状态时保留在队列中，稍后重发
			if(httpResponse.getStatusLine().getStatusCode() / 100 != 2)
				return false;
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, including a network failure, keeps the segment at the head of the
			// queue for a retry.
			return false;
		}
		return true;
	}
}
