/*
 * Holds a URL and a content string given at construction, read back through two getters.
 */
package a5game.net.http;

public class A5HttpSegmentUp
{
	private String url;
	private String content;
	public A5HttpSegmentUp(String url,String content)
	{
		this.url = url;
		this.content = content;
	}
	public String getURL()
	{
		return url;
	}
	public String getContent()
	{
		return content;
	}
}
