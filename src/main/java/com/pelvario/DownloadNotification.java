/*
 * Applies downloaded virtual-good data files to the running game. onDownLoad treats the item's
 * data-file path as a directory, parses each regular file in it with a new
 * TapjoyVirtualGoodHandler, and picks a branch from the type of the first parsed element. Gold
 * adds money to the game engine, tools go into the config tool lists and the shop, and strings
 * extend the list from getUnBloakLevels. The hideButtons field carries a flag from the per-tool
 * loop to the shop refresh that follows it.
 */
package com.pelvario;

import android.content.Context;
import android.util.Log;

import com.daltenia.jhkew.fdg.GameEngine;
import com.daltenia.jhkew.fdg.Shop;
import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.bean.Gold;
import com.pelvario.common.bean.Tool;
import com.pelvario.common.bean.virtualgoods.TapjoyDownloadListener;
import com.pelvario.common.bean.virtualgoods.VGStoreItem;
import com.pelvario.common.handler.TapjoyVirtualGoodHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadNotification implements TapjoyDownloadListener {
	
	/**
	 * Tool indexes that, when any downloaded tool carries one, cause the shop's virtual-good
	 * buttons to be hidden after the refresh.
	 */
	private static final int REST_AND_CHAT = 9;
	private static final int BACKPACK_UPGRADE= 10;
	/**
	 * Set inside the tool loop and cleared only once Shop.showVGButtons has been turned off, so it
	 * stays true into later files or calls whenever the shop is null.
	 */
	private boolean hideButtons = false;
	
	@Override
	public void onDownLoad(VGStoreItem downloadItem){
		
		TapjoyConfig tjc = TapjoyConfig.getTJCConfig();
		Context ctx = tjc.getCurrentContext();
		TapjoyVirtualGoodHandler vgh = new TapjoyVirtualGoodHandler();
		if(downloadItem != null){
			String vgItemDirPath = downloadItem.getDatafileUrl();
			// A null or empty path, or one that is not a directory, means nothing is applied.
			if(vgItemDirPath != null && !vgItemDirPath.equals("")){
				File dir = new File(vgItemDirPath);
				if(dir.isDirectory()){
					
					File[] items = dir.listFiles();
					
					for(int j = 0; j < items.length; j++){
						File f = items[j];
						if(f.isFile()){
							
							try {
								FileInputStream in = new FileInputStream(f);
								// Only the first element's type is checked, and the whole list is
								// then handled as that kind.
								ArrayList lst = vgh.buildResponse(in, ctx);
								Object ob = lst.get(0);
								if (ob instanceof Gold){
									Gold goldObj = (Gold)(lst.get(0));
									GameEngine mGameEngine = TapjoyConfig.getMGameEngine();
									// Without a game engine the gold is not added anywhere.
									if(mGameEngine !=  null)
										mGameEngine.addMoney(goldObj.getQuantity());
									
								}else if (ob instanceof Tool){
									
									// The full parsed list is appended to the config tool list
									// before each tool is applied to the shop.
									tjc.getToolsLst().addAll(lst);
									Shop mShop=TapjoyConfig.getMShop();
									TapjoyConfig.log("DownLoadNotification.onDownLoad", "DownLoading Tools", 4);
									
									for (int i=0;i<lst.size();i++){
										
										// Each tool has its own try, so one failing tool, such as
										// an element that fails the Tool cast, is logged and the
										// rest still run.
										try{
											
											Log.i("CGR1", "Tool list has elements");
											
											Tool tool = new Tool();
											tool = (Tool) lst.get(i);
											if(TapjoyConfig.vgItemFromMap){
												tjc.panelToolLst.add(tool);
											}
											int toolIndex = tool.getToolIndex();
											int quantity = tool.getQuantity();
											
											if(toolIndex == REST_AND_CHAT || toolIndex == BACKPACK_UPGRADE){
												hideButtons = true;
											}
											Log.i("CGR1", "adding ");
											
												if(mShop != null){
													mShop.addToolsUsingVG(toolIndex,quantity);
													mShop.addVgToShop(toolIndex);
												}
									
									} catch (Exception e) {
											Log.i("CGR1", "Exception ");
										e.printStackTrace();
									}
								}
									// vgItemFromMap is cleared only after every tool in this file
									// has gone into panelToolLst, so the flag covers one whole
									// file.
									if(TapjoyConfig.vgItemFromMap){
										TapjoyConfig.vgItemFromMap = false;
									}
								
									if(mShop != null){
										GameEngine mGameEngine= TapjoyConfig.getMGameEngine();
										// Recomputes the shop's available items for the engine's
										// current level after the new tools are added.
										mShop.setAvailableItems(mGameEngine.mCurrentLevel);
										if(hideButtons){
											Shop.showVGButtons = false;
											hideButtons = false;
										}
											
									}
										
									
							
								}else if(ob instanceof String){
									TapjoyConfig.getUnBloakLevels().addAll(lst);
								}
								in.close();
								
							} catch (FileNotFoundException e) {

								// File errors are printed and the loop moves on to the next file.
								e.printStackTrace();
							} catch (IOException e) {
							
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		return;
		
	}
	}
