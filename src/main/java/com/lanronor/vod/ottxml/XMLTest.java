/*
 * Walks a chain of remote XML feeds on its own thread and writes every parsed field through Log.i,
 * with every message under the same tag. run fetches a fixed catalog, then hands the links of two
 * specially titled entries to PrintTV and PrintVOD. PrintTV lists channel classes, then the
 * channels of each class and their links, and fetches program guides for the first class only.
 * PrintVOD and PrintFilmlist go from catalog to film classes, films and play details, and above
 * the films they follow only the first entry at each level. Each step starts only when the
 * previous request returned 1.
 */
package com.lanronor.vod.ottxml;

import com.lanronor.vod.utils.Log;

import java.util.ArrayList;

/**
 * Extending Thread lets start() run these blocking requests away from the calling thread; calling
 * run() directly would block the caller.
 */
public class XMLTest extends Thread{
	@Override
	public void run()
	{
		Log.i("\u0368\u05aa","\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffdxml");
		// Every request in this class uses a freshly created OTTXMLHandler, except the class and
		// channel calls in PrintTV, which share one TVHandler.
		OTTXMLHandler home_handler= new OTTXMLHandler();
		// A result of 1 is the only one treated as success; any other value skips the whole walk,
		// leaving only the start and end messages.
		int result= home_handler.startXml(
			"http://media.example/vod", XmlHandlerType.HanderTypeCatalog);
		
		if( result== 1 ){
			ArrayList<CatalogInfo> catalogList= home_handler.GetCatalogInfo();
			if( catalogList!= null ){
				// Loops are bounded by the handler's count rather than the list's size: a count
				// above the size makes get throw, and a smaller one leaves entries unlogged.
				for(int i=0; i< home_handler.GetCatalogCount(); i++ ){
					CatalogInfo catalog= catalogList.get(i);
					Log.i("\u0368\u05aa","Home\ufffd\ufffd\ufffd\ufffd:"+ catalog.getCatalog_title());	
					Log.i("\u0368\u05aa","\u013f\u00bc\ufffd\ufffd\ufffd:"+ catalog.getTitle());	
					Log.i("\u0368\u05aa","\u013f\u00bc\ufffd\ufffd\u05b7:"+ catalog.getLink());	
					Log.i("\u0368\u05aa","\u037c\u01ac\ufffd\ufffd\u05b7:"+ catalog.getImage());
					// The title is compared with two fixed strings that differ from each other, so
					// an entry enters at most one branch; entries matching neither are only
					// logged.
					if(catalog.getTitle().equals("\ufffd\ufffd\ufffd\ufffd\u05b1\ufffd\ufffd"))
					{
						PrintTV(catalog.getLink());
					}
					if(catalog.getTitle().equals("\u04f0\ufffd\u04f5\u3ca5"))
					{
						PrintVOD(catalog.getLink());
					}
				}
			}
		}
		Log.i("\u0368\u05aa","\ufffd\ufffd\ufffdxml\ufffd\ufffd\ufffd\ufffd");
	}
	
	public void PrintTV(String url)
	{
		TVHandler tvclass_handler= new TVHandler();
		// The empty third argument requests the class list with no class name; the later call on
		// this handler passes a class name instead.
		if( tvclass_handler.start(url, XmlHandlerType.HanderTypeTVClass,"")== 1 )
		{
			ArrayList<TVClassInfo> tvclasslist= tvclass_handler.GetTVClassInfo();
			if(tvclasslist!= null)
			{
				for(int j=0; j< tvclass_handler.GetTVClassCount(); j++) 
				{
					TVClassInfo tvclass= tvclasslist.get(j);
					Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+ tvclass.getClassname());	
					Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffdID:"+ tvclass.getClassid());
					// The same handler and url are reused for each class, while the outer loop
					// keeps using tvclasslist and GetTVClassCount read from this handler across
					// these calls.
					if( tvclass_handler.start(url, XmlHandlerType.HanderTypeTVForClass, tvclass.getClassname())== 1 )
					{
						ArrayList<TVInfo> tvlist= tvclass_handler.GetTVInfo();
						if(tvlist!= null)
						{
							for(int k=0; k< tvclass_handler.GetTVCount(); k++)
							{
								TVInfo tv= tvlist.get(k);
								Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd:"+ tv.getClassname());	
								Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\u04fa\ufffd:"+ tv.getTvno());	
								Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\ufffdEPG:"+ tv.getEpg());	
								Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+ tv.getName());
								// Program guides are fetched only for channels of the first class,
								// e.g. three classes of ten channels cost ten guide requests, not
								// thirty.
								if( j== 0)
								{
									// A separate OTTXMLHandler fetches the guide, so
									// tvclass_handler is not restarted inside its own loops.
									OTTXMLHandler epg_handler= new OTTXMLHandler();
									if( epg_handler.startXml(tv.getEpg(), XmlHandlerType.HanderTypeEPG)== 1 )
									{
										ArrayList<EPGInfo> epglist= epg_handler.GetEPGInfo();
										if(epglist!= null)
										{
											for(int a=0; a<epg_handler.GetEPGCount(); a++)
											{
												EPGInfo epg= epglist.get(a);
												Log.i("\u0368\u05aa","EPG\u02b1\ufffd\ufffd:"+ epg.getData());	
												Log.i("\u0368\u05aa","EPG\ufffd\ufffd\u02bc\u02b1\ufffd\ufffd:"+ epg.getStartime());
												Log.i("\u0368\u05aa","EPG\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd:"+ epg.getEndtime());
												Log.i("\u0368\u05aa","EPG\ufffd\ufffd\u03e2:"+ epg.getTitle());
											}
										}
									}
								}
								// Links are logged for channels of every class, not just the
								// first.
								for(int g=0; g< tv.getItemCount(); g++)
								{
									TVLink link= tv.getItem(g);
									Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\ufffd\u0534:"+ link.getSource());	
									Log.i("\u0368\u05aa","\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd:"+ link.getLink());
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void PrintVOD(String url)
	{
		OTTXMLHandler vod_handler= new OTTXMLHandler();
		// The VOD entry's link is read with the catalog type, the same type as the top-level feed.
		if( vod_handler.startXml(url, XmlHandlerType.HanderTypeCatalog)== 1 )
		{
			ArrayList<CatalogInfo> vodlist= vod_handler.GetCatalogInfo();
			if(vodlist!= null)
			{
				// Every catalog entry's fields are logged before the i == 0 check decides whether
				// to descend.
				for(int i=0; i< vod_handler.GetCatalogCount(); i++)
				{
					CatalogInfo vod= vodlist.get(i);
					Log.i("\u0368\u05aa","\ufffd\u3ca5\ufffd\ufffd\ufffd\ufffd:"+ vod.getCatalog_title());
					Log.i("\u0368\u05aa","\ufffd\u3ca5\u013f\u00bc\ufffd\ufffd\ufffd:"+ vod.getTitle());
					Log.i("\u0368\u05aa","\ufffd\u3ca5\u013f\u00bc\ufffd\ufffd\u05b7:"+ vod.getLink());
					Log.i("\u0368\u05aa","\ufffd\u3ca5\u037c\u01ac:"+ vod.getImage());
					// Only the first VOD catalog entry is followed into film classes; the others
					// are logged and left.
					if( i== 0)
					{
						OTTXMLHandler filmclass_handler= new OTTXMLHandler();
						if( filmclass_handler.startXml(vod.getLink(), XmlHandlerType.HanderTypeVodClass)== 1)
						{
							ArrayList<FilmClassInfo> filmclasslist= filmclass_handler.GetFilmClassInfo();
							if(filmclasslist!= null)
							{
								for(int j=0; j< filmclass_handler.GetFilmClassCount(); j++)
								{
									FilmClassInfo filmclass= filmclasslist.get(j);
									Log.i("\u0368\u05aa","\ufffd\u3ca5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+ filmclass.getName());
									Log.i("\u0368\u05aa","\ufffd\u3ca5\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7:"+ filmclass.getLink());
									// Only the first film class is opened, so each PrintVOD call
									// fetches at most one film list.
									if( j== 0)
									{
										OTTXMLHandler film_handler= new OTTXMLHandler();
										if( film_handler.startXml(filmclass.getLink(), XmlHandlerType.HanderTypeFilm )== 1 )
										{
											ArrayList<FilmInfo> filminfolist= film_handler.GetFilmInfo();
											if(filminfolist!= null)
											{
												for(int k=0; k< film_handler.GetFilmCount(); k++)
												{
													FilmInfo film= filminfolist.get(k);
													Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ film.getName());
													Log.i("\u0368\u05aa","\u04f0\u01ac\u00b7\ufffd\ufffd:"+ film.getLink());
													Log.i("\u0368\u05aa","\u04f0\u01ac\u037c\u01ac:"+ film.getPic());
													// Each film costs one play request, e.g. a list of
													// 20 films makes 20 requests after the catalog,
													// class and film list requests.
													OTTXMLHandler play_handler= new OTTXMLHandler();
													if( play_handler.startXml( film.getLink(), XmlHandlerType.HanderTypePlay)== 1)
													{
														ArrayList<PlayInfo> playlist= play_handler.GetPlayInfo();
														if(playlist!= null)
														{
															for(int g=0; g< play_handler.GetPlayCount(); g++)
															{
																PlayInfo play= playlist.get(g);
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getImage());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd:"+ play.getYear());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getDes());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getDirector());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\u0531:"+ play.getActor());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getArea());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\u0135\ufffd:"+ play.getText());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd:"+ play.getTime());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getName());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\u0534:"+ play.getTitle());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getHdtype());
																Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+ play.getHdname());
																// Each PlayInfo holds PlayLink groups, and each
																// group holds plain strings, logged in order.
																for(int d=0; d< play.getItemCount(); d++)
																{
																	PlayLink playlink= play.getItem(d);
																	Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ playlink.getTitle());
																	for(int p=0; p< playlink.getItemCount(); p++)
																	{
																		String linkname= playlink.getItem(p);
																		Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd:"+ linkname);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same film and play walk as the innermost part of PrintVOD, starting directly from a
	 * film list address with no catalog or class step.
	 */
	public void PrintFilmlist( String url)
	{
		OTTXMLHandler film_handler= new OTTXMLHandler();
		if( film_handler.startXml(url, XmlHandlerType.HanderTypeFilm )== 1 )
		{
			ArrayList<FilmInfo> filminfolist= film_handler.GetFilmInfo();
			if(filminfolist!= null)
			{
				for(int k=0; k< film_handler.GetFilmCount(); k++)
				{
					FilmInfo film= filminfolist.get(k);
					Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ film.getName());
					Log.i("\u0368\u05aa","\u04f0\u01ac\u00b7\ufffd\ufffd:"+ film.getLink());
					Log.i("\u0368\u05aa","\u04f0\u01ac\u037c\u01ac:"+ film.getPic());
					// A new handler per film keeps each play result apart from film_handler, whose
					// list is still being looped over.
					OTTXMLHandler play_handler= new OTTXMLHandler();
					if( play_handler.startXml( film.getLink(), XmlHandlerType.HanderTypePlay)== 1)
					{
						ArrayList<PlayInfo> playlist= play_handler.GetPlayInfo();
						if(playlist!= null)
						{
							for(int g=0; g< play_handler.GetPlayCount(); g++)
							{
								PlayInfo play= playlist.get(g);
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getImage());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd:"+ play.getYear());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getDes());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getDirector());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\u0531:"+ play.getActor());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getArea());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\u0135\ufffd:"+ play.getText());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd:"+ play.getTime());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getName());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\u0534:"+ play.getTitle());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ play.getHdtype());
								Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+ play.getHdname());
								for(int d=0; d< play.getItemCount(); d++)
								{
									PlayLink playlink= play.getItem(d);
									Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd:"+ playlink.getTitle());
									for(int p=0; p< playlink.getItemCount(); p++)
									{
										String linkname= playlink.getItem(p);
										Log.i("\u0368\u05aa","\u04f0\u01ac\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd:"+ linkname);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
