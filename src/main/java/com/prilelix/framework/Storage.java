/*
 * Holds three settings fetched from a server: a version number, an ad split value and a publisher
 * string. The settings are saved to and loaded from SharedPreferences. getVersion fills the
 * request parameters, and connect URL-encodes them into a query string and reads the reply line by
 * line. Values are taken from between their tags, and any failure is logged while the value is
 * still "failure".
 */
package com.prilelix.framework;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Storage
{
	public static final String DEFAULT_PUBLISHER="market://search?q=pub:\"Sample Developer\"";
	public static final int DEFAULT_ADSPLIT=50;
	private String[] varName;
	private String[] varContent;
	private String[] outContent;
	private String content;
	private int maxVariables=30;
	public String publisher;
	/**
	 * -1 means not yet known, which is also the default that retrievePreferences uses.
	 */
	public int version=-1;
	public int adSplit=-1;
	private int varCount=0;
	private int outCount=0;

	public void retrievePreferences(SharedPreferences settings)
	{
		version=settings.getInt("VERSION", -1);
		adSplit=settings.getInt("ADSPLIT", -1);
		publisher=settings.getString("PUBLISHER", null);		
	}
	
	/**
	 * Only writes into the editor, so the caller must commit or apply it.
	 */
	public void storePreferences(SharedPreferences.Editor editor)
	{
		editor.putInt("VERSION", version);
		editor.putInt("ADSPLIT", adSplit);
		editor.putString("PUBLISHER", publisher);		
	}
	
	public boolean getVersion(String gameName)
	{
		boolean returnValue=false;
		Log.i("PRILELIX", "Checking for version updates");
	    // varCount tells connect how many name and value pairs to send.
	    varCount=2;
		varName=new String[maxVariables];
		varContent=new String[maxVariables];
		varName[0]="f_request";
		varContent[0]="get_version";
		varName[1]="f_game";
		varContent[1]=gameName;
		if (connect()!="failure") returnValue=true;
		return(returnValue);
	}
	
	public String connect()
	{
		String returnValue="failure";
		outCount=0;
		outContent=new String[maxVariables];
		try
		{
			content="";
			// Pairs are joined as name=value with & between them, for example
			// f_request=get_version&f_game=...
			for (int i=0; i<varCount; i++)
			{
				if (i!=0) content+="&";
				content+=URLEncoder.encode(varName[i]);
				content+="=";
				content+=URLEncoder.encode(varContent[i]);
			}
			URL url = new URL("http://www.sample-publisher.example/load_save.php?"+content);
			URLConnection urlConn = url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Type", "application/w-www-form-urlencoded"); 
			BufferedReader input = new BufferedReader( new InputStreamReader( urlConn.getInputStream()));
			int startIndex=-1;
			int endIndex=-1;
			String str;
			while (null!=((str=input.readLine())))
			{
				// At most maxVariables reply lines fit here; a longer reply raises an exception
				// that the catch below handles.
				outContent[outCount]=str;
				outCount++;
				// Any line containing "success" marks the call successful, wherever it appears.
				if (str.indexOf("success")!=-1) returnValue="success";
				startIndex=str.indexOf("ADSPLIT");
				endIndex=str.indexOf("ENDOFADSPLIT");
				// The +7 skips the tag itself, so "ADSPLIT40ENDOFADSPLIT" yields 40. The first
				// match is the opening tag, since ENDOFADSPLIT comes after it.
				if (startIndex!=-1 && endIndex!=-1) adSplit=Integer.valueOf(str.substring(startIndex+7, endIndex));
				startIndex=str.indexOf("VERSION");
				endIndex=str.indexOf("ENDOFVERSION");
				if (startIndex!=-1 && endIndex!=-1) version=Integer.valueOf(str.substring(startIndex+7, endIndex));
				startIndex=str.indexOf("PUBLISHER");
				endIndex=str.indexOf("ENDOFPUBLISHER");
				// The +9 skips "PUBLISHER", and the value is URL-decoded, so "%20" becomes a
				// space.
				if (startIndex!=-1 && endIndex!=-1) publisher=URLDecoder.decode(str.substring(startIndex+9, endIndex));
			}
			input.close();
		}
		catch (Exception e)
		{
			Log.i("PRILELIX", "Could not reach the server");
			e.printStackTrace();
		}
		
		return(returnValue);
	}

	
}
