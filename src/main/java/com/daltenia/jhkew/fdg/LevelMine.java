/*
 * Decodes one level's binary resource into a settings object. The constructor fetches the bytes
 * for a resource id from the LevelDataProvider and reads them front to back with a single cursor,
 * storing big-endian 32-bit ints, single signed bytes and nonzero-is-true flags into the fields in
 * a fixed order. The tail of the data is a layer table: each entry is a resource id plus a type
 * code, which loadLayer turns into a LayerLink around a layer built from the same provider and,
 * for some types, the TileManager. After construction the getters and setters only read and
 * overwrite the decoded fields, and nothing is written back to the resource. Fields are read by
 * position, so the order of reads in the constructor is the data layout: inserting, removing or
 * reordering one read shifts every field after it.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LevelMine
{
	/**
	 * Codes for the value kept in mBackground. The constructor stores whatever byte the resource
	 * holds and never compares it with these constants.
	 */
	public static final int BACKGROUND_FOREST = 0;
	public static final int BACKGROUND_DESERT = 1;
	public static final int BACKGROUND_ICE = 2;
	/**
	 * Codes for mWeather. As with the background codes, the decoded byte is not checked against
	 * them.
	 */
	public static final int WEATHER_NO = 0;
	public static final int WEATHER_RAIN_LIGHT = 1;
	public static final int WEATHER_RAIN_HEAVY = 2;
	public static final int WEATHER_SNOW_LIGHT = 3;
	public static final int WEATHER_SNOW_HEAVY = 4;

	/**
	 * Decoded from bytes 0-3 of the resource, big-endian.
	 */
	private int mDays;
	/**
	 * Bytes 4-5, kept as two raw signed bytes. The getter hands out this array and the setter
	 * replaces it, both by reference.
	 */
	private byte[] mStartLocation;
	/**
	 * Bytes 6-9.
	 */
	private int mLevelStartMoney;
	/**
	 * Byte 10, read as one signed byte, so a stored 0xFF becomes -1 rather than 255.
	 */
	private int mBackground;
	/**
	 * Byte 11, decoded the same way as mBackground.
	 */
	private int mWeather;
	/**
	 * This field and the two interval fields below fill bytes 12-23, four bytes each, in
	 * declaration order.
	 */
	private int mCreatureBatAmount;
	private int mCreatureCreationInitialTurnInterval;
	private int mCreatureCreationTurnInterval;
	/**
	 * The nineteen turn-cost ints starting here fill bytes 24-99 in declaration order.
	 * mTurnCostMove is at 24 and mTurnCostUseExplosive at 96.
	 */
	private int mTurnCostMove;
	private int mTurnCostMoveItems;
	private int mTurnCostLadder;
	private int mTurnCostElevator;
	private int mTurnCostDigGoldTiny;
	private int mTurnCostDigGoldSmall;
	private int mTurnCostDigGoldMedium;
	private int mTurnCostDigGoldModerate;
	private int mTurnCostDigGoldLarge;
	private int mTurnCostDigGoldBig;
	private int mTurnCostDigGoldHuge;
	private int mTurnCostDigDiamondsSmall;
	private int mTurnCostDigDiamondsLarge;
	private int mTurnCostMineRockSmall;
	private int mTurnCostMineRockMedium;
	private int mTurnCostMineRockLarge;
	private int mTurnCostMineRockGravel;
	private int mTurnCostBuyItem;
	private int mTurnCostUseExplosive;
	/**
	 * The three milestones sit at bytes 100-111, followed by mGoalMineDepth at 112-115.
	 */
	private int mGoalGoldMilestone1;
	private int mGoalGoldMilestone2;
	private int mGoalGoldMilestone3;
	private int mGoalMineDepth;
	/**
	 * Byte 116. Any nonzero value, such as 0x01 or 0xFF, makes it true.
	 */
	private boolean mGoalReachingSurfaceNeeded;
	/**
	 * Five inventory ints at bytes 117-136. From here on, ints start at offsets that are not
	 * multiples of four, which the byte-by-byte reading handles without any alignment.
	 */
	private int mInventoryTunnelBlast;
	private int mInventoryMoleBlast;
	private int mInventoryBurrowCharge;
	private int mInventoryTowerCharge;
	private int mInventorySupport;
	/**
	 * Fourteen price/amount pairs, price first, fill bytes 137-248. The pair for item n (counting
	 * from 0) starts at 137 + 8n, so mShopSupportPrice, the ninth pair, is at 137 + 64 = 201.
	 */
	private int mShopTunnelBlastPrice;
	private int mShopTunnelBlastAmount;
	private int mShopMoleBlastPrice;
	private int mShopMoleBlastAmount;
	private int mShopBurrowChargePrice;
	private int mShopBurrowChargeAmount;
	private int mShopTowerChargePrice;
	private int mShopTowerChargeAmount;
	private int mShopProspectorMapPrice;
	private int mShopProspectorMapAmount;
	private int mShopBridgePrice;
	private int mShopBridgeAmount;
	private int mShopDepthMapPrice;
	private int mShopDepthMapAmount;
	private int mShopMechanicalElevatorPrice;
	private int mShopMechanicalElevatorAmount;
	private int mShopSupportPrice;
	private int mShopSupportAmount;
	private int mShopAssistantPrice;
	private int mShopAssistantAmount;
	private int mShopRumorPrice;
	private int mShopRumorAmount;
	private int mShopGoldCartPrice;
	private int mShopGoldCartAmount;
	private int mShopGoldShaftPrice;
	private int mShopGoldShaftAmount;
	private int mShopInsideShopPrice;
	private int mShopInsideShopAmount;
	/**
	 * Thirteen supply amounts at bytes 249-300. They follow the shop item order, minus the
	 * inside-shop entry.
	 */
	private int mSupplyTunnelBlastAmount;
	private int mSupplyMoleBlastAmount;
	private int mSupplyBurrowChargeAmount;
	private int mSupplyTowerChargeAmount;
	private int mSupplyProspectorMapAmount;
	private int mSupplyBridgeAmount;
	private int mSupplyDepthMapAmount;
	private int mSupplyMechanicalElevatorAmount;
	private int mSupplySupportAmount;
	private int mSupplyAssistantAmount;
	private int mSupplyRumorAmount;
	private int mSupplyGoldCartAmount;
	private int mSupplyGoldShaftAmount;
	/**
	 * Eight flag bytes at 301-308, each true when nonzero.
	 */
	private boolean mPandoraboxGoldSense;
	private boolean mPandoraboxTimelyRecovery;
	private boolean mPandoraboxJewel;
	private boolean mPandoraboxSale;
	private boolean mPandoraboxMemoryLapse;
	private boolean mPandoraboxEarthquake;
	private boolean mPandoraboxJinxed;
	private boolean mPandoraboxPriceHike;

	/**
	 * Filled once in the constructor from the layer table that begins with its count byte at 309.
	 * The reference is final, but getLayers returns the array itself, so callers can replace its
	 * elements. A slot holds null when its type code is not one loadLayer knows.
	 */
	private final LayerLink[] mLayers;

	/**
	 * Decodes everything eagerly: the resource is fetched once, and every field and layer is built
	 * before the constructor returns. Layer constructors therefore also call into the provider
	 * during this call. A null array from the provider, or one shorter than the reads need, ends
	 * construction with NullPointerException or ArrayIndexOutOfBoundsException. Bytes after the
	 * layer table are ignored.
	 */
	public LevelMine(int levelRid, LevelDataProvider levelDataProvider, TileManager tileManager)
	{
		byte[] data = levelDataProvider.getResourceData(levelRid);
		// Read cursor shared by every decode step. Each read post-increments it, so it always
		// points at the next unread byte and ends just past the last layer record.
		int k = 0;
		// Big-endian int. The first byte is not masked because shifting by 24 pushes its
		// sign-extended upper bits out of the int. For example, 0xFF,0xFF,0xFF,0xFE gives -2 and
		// 0x00,0x00,0x01,0x2C gives 300.
		int i = data[k++] << 24;
		// The lower three bytes need the 0xff mask. Without it, a byte such as 0x80 widens to
		// 0xFFFFFF80 and the OR sets every higher bit, so 0x00,0x00,0x00,0x80 would become -128
		// instead of 128.
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mDays = i;
		// A new two-byte array is filled, so the field does not share the provider's buffer.
		byte[] byte2 = new byte[2];
		byte2[0] = data[k++];
		byte2[1] = data[k++];
		mStartLocation = byte2;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mLevelStartMoney = i;
		// Stored as a signed byte with no range check against the BACKGROUND_ codes. Only one byte
		// is consumed here, unlike the four-byte ints around it.
		mBackground = data[k++];
		mWeather = data[k++];
		// From here the same four-step int pattern repeats for every int field, and only the
		// assignment target changes. A new field must be read at its exact position in the data,
		// or every later value is decoded from the wrong bytes.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mCreatureBatAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mCreatureCreationInitialTurnInterval = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mCreatureCreationTurnInterval = i;
		// Start of the turn-cost block, nineteen ints from byte 24 to byte 99.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMove = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMoveItems = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostLadder = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostElevator = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldTiny = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldSmall = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldMedium = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldModerate = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldLarge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldBig = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigGoldHuge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigDiamondsSmall = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostDigDiamondsLarge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMineRockSmall = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMineRockMedium = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMineRockLarge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostMineRockGravel = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostBuyItem = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mTurnCostUseExplosive = i;
		// Goal block from byte 100: three milestones, then the mine depth.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mGoalGoldMilestone1 = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mGoalGoldMilestone2 = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mGoalGoldMilestone3 = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mGoalMineDepth = i;
		// Single byte at 116; any nonzero value means true.
		mGoalReachingSurfaceNeeded = (data[k++] != 0);
		// Inventory block starts at byte 117, one byte past the flag, so these ints are read at
		// unaligned offsets.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mInventoryTunnelBlast = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mInventoryMoleBlast = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mInventoryBurrowCharge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mInventoryTowerCharge = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mInventorySupport = i;
		// Shop block: fourteen price-then-amount pairs through byte 248.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopTunnelBlastPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopTunnelBlastAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopMoleBlastPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopMoleBlastAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopBurrowChargePrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopBurrowChargeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopTowerChargePrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopTowerChargeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopProspectorMapPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopProspectorMapAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopBridgePrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopBridgeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopDepthMapPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopDepthMapAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopMechanicalElevatorPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopMechanicalElevatorAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopSupportPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopSupportAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopAssistantPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopAssistantAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopRumorPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopRumorAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopGoldCartPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopGoldCartAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopGoldShaftPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopGoldShaftAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopInsideShopPrice = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mShopInsideShopAmount = i;
		// Supply block: thirteen amounts at bytes 249-300.
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyTunnelBlastAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyMoleBlastAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyBurrowChargeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyTowerChargeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyProspectorMapAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyBridgeAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyDepthMapAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyMechanicalElevatorAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplySupportAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyAssistantAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyRumorAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyGoldCartAmount = i;
		i = data[k++] << 24;
		i |= (data[k++] & 0xff) << 16;
		i |= (data[k++] & 0xff) << 8;
		i |= data[k++] & 0xff;
		mSupplyGoldShaftAmount = i;
		// Eight single-byte flags at 301-308, read in field order. A resource that stores 2 for a
		// flag still yields true.
		mPandoraboxGoldSense = (data[k++] != 0);
		mPandoraboxTimelyRecovery = (data[k++] != 0);
		mPandoraboxJewel = (data[k++] != 0);
		mPandoraboxSale = (data[k++] != 0);
		mPandoraboxMemoryLapse = (data[k++] != 0);
		mPandoraboxEarthquake = (data[k++] != 0);
		mPandoraboxJinxed = (data[k++] != 0);
		mPandoraboxPriceHike = (data[k++] != 0);
		// The layer count at byte 309 is masked, so 0x83 gives 131 layers rather than a negative
		// size that would throw NegativeArraySizeException. A count of zero gives an empty array
		// and skips the loop.
		int layersCount = data[k++] & 0xff;
		mLayers = new LayerLink[layersCount];
		// Each layer record is five bytes, starting at 310, so record n begins at 310 + 5n. With
		// three layers the table ends at byte 324.
		for (int layerIndex = 0; layerIndex < mLayers.length; layerIndex++)
		{
			// Layer resource id, decoded with the same big-endian steps as the int fields.
			int rid = data[k++] << 24;
			rid |= (data[k++] & 0xff) << 16;
			rid |= (data[k++] & 0xff) << 8;
			rid |= data[k++] & 0xff;

			// The type code is masked to 0-255 before going to loadLayer. Codes above 8 leave null
			// in this slot instead of failing.
			int type = (data[k++] & 0xff);
			// Layers keep the table order, so index 0 is the first record. Each layer reads its
			// own resource through the provider before the next record is decoded.
			mLayers[layerIndex] = loadLayer(rid, type, levelDataProvider, tileManager);
		}
	}

	/**
	 * The accessors below return and replace decoded values with no validation and no side
	 * effects. Changing one value leaves the resource bytes and every other field untouched.
	 */
	public int getDays()
	{
		return mDays;
	}

	public void setDays(int days)
	{
		this.mDays = days;
	}

	/**
	 * Returns the same array instance the object holds, so writing into it changes the stored
	 * start location.
	 */
	public byte[] getStartLocation()
	{
		return mStartLocation;
	}

	/**
	 * Keeps the caller's array by reference. A null argument is assigned as is and later returned
	 * as null.
	 */
	public void setStartLocation(byte[] startLocation)
	{
		this.mStartLocation = startLocation;
	}

	public int getLevelStartMoney()
	{
		return mLevelStartMoney;
	}

	public void setLevelStartMoney(int levelStartMoney)
	{
		this.mLevelStartMoney = levelStartMoney;
	}

	/**
	 * Returns the raw byte as decoded, which may be negative or outside the BACKGROUND_ constants.
	 */
	public int getBackground()
	{
		return mBackground;
	}

	/**
	 * Any int is stored, including values a byte could not hold and values that match no
	 * BACKGROUND_ code.
	 */
	public void setBackground(int background)
	{
		this.mBackground = background;
	}

	/**
	 * Returns the decoded byte, which is not guaranteed to be one of the WEATHER_ codes.
	 */
	public int getWeather()
	{
		return mWeather;
	}

	/**
	 * Stores the argument without checking it against the WEATHER_ constants.
	 */
	public void setWeather(int weather)
	{
		this.mWeather = weather;
	}

	/**
	 * Bytes 12-15 as decoded; zero and negative values pass through unchanged.
	 */
	public int getCreatureBatAmount()
	{
		return mCreatureBatAmount;
	}

	public void setCreatureBatAmount(int creatureBatAmount)
	{
		this.mCreatureBatAmount = creatureBatAmount;
	}

	/**
	 * Value from bytes 16-19, kept separately from the repeating interval at 20-23.
	 */
	public int getCreatureCreationInitialTurnInterval()
	{
		return mCreatureCreationInitialTurnInterval;
	}

	public void setCreatureCreationInitialTurnInterval(int creatureCreationInitialTurnInterval)
	{
		this.mCreatureCreationInitialTurnInterval = creatureCreationInitialTurnInterval;
	}

	public int getCreatureCreationTurnInterval()
	{
		return mCreatureCreationTurnInterval;
	}

	public void setCreatureCreationTurnInterval(int creatureCreationTurnInterval)
	{
		this.mCreatureCreationTurnInterval = creatureCreationTurnInterval;
	}

	/**
	 * Turn-cost accessors from here through getTurnCostUseExplosive return the value read from
	 * bytes 24-99, or whatever a setter stored later.
	 */
	public int getTurnCostMove()
	{
		return mTurnCostMove;
	}

	public void setTurnCostMove(int turnCostMove)
	{
		this.mTurnCostMove = turnCostMove;
	}

	public int getTurnCostMoveItems()
	{
		return mTurnCostMoveItems;
	}

	public void setTurnCostMoveItems(int turnCostMoveItems)
	{
		this.mTurnCostMoveItems = turnCostMoveItems;
	}

	public int getTurnCostLadder()
	{
		return mTurnCostLadder;
	}

	public void setTurnCostLadder(int turnCostLadder)
	{
		this.mTurnCostLadder = turnCostLadder;
	}

	public int getTurnCostElevator()
	{
		return mTurnCostElevator;
	}

	public void setTurnCostElevator(int turnCostElevator)
	{
		this.mTurnCostElevator = turnCostElevator;
	}

	/**
	 * The seven gold dig costs are separate fields. Nothing here keeps them ordered from tiny to
	 * huge.
	 */
	public int getTurnCostDigGoldTiny()
	{
		return mTurnCostDigGoldTiny;
	}

	public void setTurnCostDigGoldTiny(int turnCostDigGoldTiny)
	{
		this.mTurnCostDigGoldTiny = turnCostDigGoldTiny;
	}

	public int getTurnCostDigGoldSmall()
	{
		return mTurnCostDigGoldSmall;
	}

	public void setTurnCostDigGoldSmall(int turnCostDigGoldSmall)
	{
		this.mTurnCostDigGoldSmall = turnCostDigGoldSmall;
	}

	public int getTurnCostDigGoldMedium()
	{
		return mTurnCostDigGoldMedium;
	}

	public void setTurnCostDigGoldMedium(int turnCostDigGoldMedium)
	{
		this.mTurnCostDigGoldMedium = turnCostDigGoldMedium;
	}

	public int getTurnCostDigGoldModerate()
	{
		return mTurnCostDigGoldModerate;
	}

	public void setTurnCostDigGoldModerate(int turnCostDigGoldModerate)
	{
		this.mTurnCostDigGoldModerate = turnCostDigGoldModerate;
	}

	public int getTurnCostDigGoldLarge()
	{
		return mTurnCostDigGoldLarge;
	}

	public void setTurnCostDigGoldLarge(int turnCostDigGoldLarge)
	{
		this.mTurnCostDigGoldLarge = turnCostDigGoldLarge;
	}

	public int getTurnCostDigGoldBig()
	{
		return mTurnCostDigGoldBig;
	}

	public void setTurnCostDigGoldBig(int turnCostDigGoldBig)
	{
		this.mTurnCostDigGoldBig = turnCostDigGoldBig;
	}

	public int getTurnCostDigGoldHuge()
	{
		return mTurnCostDigGoldHuge;
	}

	public void setTurnCostDigGoldHuge(int turnCostDigGoldHuge)
	{
		this.mTurnCostDigGoldHuge = turnCostDigGoldHuge;
	}

	/**
	 * The two diamond costs come straight after the gold costs in the data, at bytes 68 and 72.
	 */
	public int getTurnCostDigDiamondsSmall()
	{
		return mTurnCostDigDiamondsSmall;
	}

	public void setTurnCostDigDiamondsSmall(int turnCostDigDiamondsSmall)
	{
		this.mTurnCostDigDiamondsSmall = turnCostDigDiamondsSmall;
	}

	public int getTurnCostDigDiamondsLarge()
	{
		return mTurnCostDigDiamondsLarge;
	}

	public void setTurnCostDigDiamondsLarge(int turnCostDigDiamondsLarge)
	{
		this.mTurnCostDigDiamondsLarge = turnCostDigDiamondsLarge;
	}

	/**
	 * The rock costs at bytes 76-91 are read in the order small, medium, large, gravel.
	 */
	public int getTurnCostMineRockSmall()
	{
		return mTurnCostMineRockSmall;
	}

	public void setTurnCostMineRockSmall(int turnCostMineRockSmall)
	{
		this.mTurnCostMineRockSmall = turnCostMineRockSmall;
	}

	public int getTurnCostMineRockMedium()
	{
		return mTurnCostMineRockMedium;
	}

	public void setTurnCostMineRockMedium(int turnCostMineRockMedium)
	{
		this.mTurnCostMineRockMedium = turnCostMineRockMedium;
	}

	public int getTurnCostMineRockLarge()
	{
		return mTurnCostMineRockLarge;
	}

	public void setTurnCostMineRockLarge(int turnCostMineRockLarge)
	{
		this.mTurnCostMineRockLarge = turnCostMineRockLarge;
	}

	public int getTurnCostMineRockGravel()
	{
		return mTurnCostMineRockGravel;
	}

	public void setTurnCostMineRockGravel(int turnCostMineRockGravel)
	{
		this.mTurnCostMineRockGravel = turnCostMineRockGravel;
	}

	/**
	 * Bytes 92-95.
	 */
	public int getTurnCostBuyItem()
	{
		return mTurnCostBuyItem;
	}

	public void setTurnCostBuyItem(int turnCostBuyItem)
	{
		this.mTurnCostBuyItem = turnCostBuyItem;
	}

	public int getTurnCostUseExplosive()
	{
		return mTurnCostUseExplosive;
	}

	public void setTurnCostUseExplosive(int turnCostUseExplosive)
	{
		this.mTurnCostUseExplosive = turnCostUseExplosive;
	}

	/**
	 * The milestones are independent fields, and nothing here keeps them in ascending order.
	 */
	public int getGoalGoldMilestone1()
	{
		return mGoalGoldMilestone1;
	}

	public void setGoalGoldMilestone1(int goalGoldMilestone1)
	{
		this.mGoalGoldMilestone1 = goalGoldMilestone1;
	}

	public int getGoalGoldMilestone2()
	{
		return mGoalGoldMilestone2;
	}

	public void setGoalGoldMilestone2(int goalGoldMilestone2)
	{
		this.mGoalGoldMilestone2 = goalGoldMilestone2;
	}

	public int getGoalGoldMilestone3()
	{
		return mGoalGoldMilestone3;
	}

	public void setGoalGoldMilestone3(int goalGoldMilestone3)
	{
		this.mGoalGoldMilestone3 = goalGoldMilestone3;
	}

	/**
	 * Bytes 112-115, the last int before the single flag byte.
	 */
	public int getGoalMineDepth()
	{
		return mGoalMineDepth;
	}

	public void setGoalMineDepth(int goalMineDepth)
	{
		this.mGoalMineDepth = goalMineDepth;
	}

	/**
	 * Reflects byte 116 as decoded: true for any nonzero byte.
	 */
	public boolean getGoalReachingSurfaceNeeded()
	{
		return mGoalReachingSurfaceNeeded;
	}

	public void setGoalReachingSurfaceNeeded(boolean goalReachingSurfaceNeeded)
	{
		this.mGoalReachingSurfaceNeeded = goalReachingSurfaceNeeded;
	}

	/**
	 * Inventory accessors return the ints read from bytes 117-136.
	 */
	public int getInventoryTunnelBlast()
	{
		return mInventoryTunnelBlast;
	}

	public void setInventoryTunnelBlast(int inventoryTunnelBlast)
	{
		this.mInventoryTunnelBlast = inventoryTunnelBlast;
	}

	public int getInventoryMoleBlast()
	{
		return mInventoryMoleBlast;
	}

	public void setInventoryMoleBlast(int inventoryMoleBlast)
	{
		this.mInventoryMoleBlast = inventoryMoleBlast;
	}

	public int getInventoryBurrowCharge()
	{
		return mInventoryBurrowCharge;
	}

	public void setInventoryBurrowCharge(int inventoryBurrowCharge)
	{
		this.mInventoryBurrowCharge = inventoryBurrowCharge;
	}

	public int getInventoryTowerCharge()
	{
		return mInventoryTowerCharge;
	}

	public void setInventoryTowerCharge(int inventoryTowerCharge)
	{
		this.mInventoryTowerCharge = inventoryTowerCharge;
	}

	public int getInventorySupport()
	{
		return mInventorySupport;
	}

	public void setInventorySupport(int inventorySupport)
	{
		this.mInventorySupport = inventorySupport;
	}

	/**
	 * Price and amount are stored as separate fields, so setting one does not change the other.
	 * The same holds for every shop pair below.
	 */
	public int getShopTunnelBlastPrice()
	{
		return mShopTunnelBlastPrice;
	}

	public void setShopTunnelBlastPrice(int shopTunnelBlastPrice)
	{
		this.mShopTunnelBlastPrice = shopTunnelBlastPrice;
	}

	public int getShopTunnelBlastAmount()
	{
		return mShopTunnelBlastAmount;
	}

	public void setShopTunnelBlastAmount(int shopTunnelBlastAmount)
	{
		this.mShopTunnelBlastAmount = shopTunnelBlastAmount;
	}

	public int getShopMoleBlastPrice()
	{
		return mShopMoleBlastPrice;
	}

	public void setShopMoleBlastPrice(int shopMoleBlastPrice)
	{
		this.mShopMoleBlastPrice = shopMoleBlastPrice;
	}

	public int getShopMoleBlastAmount()
	{
		return mShopMoleBlastAmount;
	}

	public void setShopMoleBlastAmount(int shopMoleBlastAmount)
	{
		this.mShopMoleBlastAmount = shopMoleBlastAmount;
	}

	public int getShopBurrowChargePrice()
	{
		return mShopBurrowChargePrice;
	}

	public void setShopBurrowChargePrice(int shopBurrowChargePrice)
	{
		this.mShopBurrowChargePrice = shopBurrowChargePrice;
	}

	public int getShopBurrowChargeAmount()
	{
		return mShopBurrowChargeAmount;
	}

	public void setShopBurrowChargeAmount(int shopBurrowChargeAmount)
	{
		this.mShopBurrowChargeAmount = shopBurrowChargeAmount;
	}

	public int getShopTowerChargePrice()
	{
		return mShopTowerChargePrice;
	}

	public void setShopTowerChargePrice(int shopTowerChargePrice)
	{
		this.mShopTowerChargePrice = shopTowerChargePrice;
	}

	public int getShopTowerChargeAmount()
	{
		return mShopTowerChargeAmount;
	}

	public void setShopTowerChargeAmount(int shopTowerChargeAmount)
	{
		this.mShopTowerChargeAmount = shopTowerChargeAmount;
	}

	public int getShopProspectorMapPrice()
	{
		return mShopProspectorMapPrice;
	}

	public void setShopProspectorMapPrice(int shopProspectorMapPrice)
	{
		this.mShopProspectorMapPrice = shopProspectorMapPrice;
	}

	public int getShopProspectorMapAmount()
	{
		return mShopProspectorMapAmount;
	}

	public void setShopProspectorMapAmount(int shopProspectorMapAmount)
	{
		this.mShopProspectorMapAmount = shopProspectorMapAmount;
	}

	public int getShopBridgePrice()
	{
		return mShopBridgePrice;
	}

	public void setShopBridgePrice(int shopBridgePrice)
	{
		this.mShopBridgePrice = shopBridgePrice;
	}

	public int getShopBridgeAmount()
	{
		return mShopBridgeAmount;
	}

	public void setShopBridgeAmount(int shopBridgeAmount)
	{
		this.mShopBridgeAmount = shopBridgeAmount;
	}

	public int getShopDepthMapPrice()
	{
		return mShopDepthMapPrice;
	}

	public void setShopDepthMapPrice(int shopDepthMapPrice)
	{
		this.mShopDepthMapPrice = shopDepthMapPrice;
	}

	public int getShopDepthMapAmount()
	{
		return mShopDepthMapAmount;
	}

	public void setShopDepthMapAmount(int shopDepthMapAmount)
	{
		this.mShopDepthMapAmount = shopDepthMapAmount;
	}

	/**
	 * The mechanical elevator pair sits at bytes 193-200.
	 */
	public int getShopMechanicalElevatorPrice()
	{
		return mShopMechanicalElevatorPrice;
	}

	public void setShopMechanicalElevatorPrice(int shopMechanicalElevatorPrice)
	{
		this.mShopMechanicalElevatorPrice = shopMechanicalElevatorPrice;
	}

	public int getShopMechanicalElevatorAmount()
	{
		return mShopMechanicalElevatorAmount;
	}

	public void setShopMechanicalElevatorAmount(int shopMechanicalElevatorAmount)
	{
		this.mShopMechanicalElevatorAmount = shopMechanicalElevatorAmount;
	}

	public int getShopSupportPrice()
	{
		return mShopSupportPrice;
	}

	public void setShopSupportPrice(int shopSupportPrice)
	{
		this.mShopSupportPrice = shopSupportPrice;
	}

	public int getShopSupportAmount()
	{
		return mShopSupportAmount;
	}

	public void setShopSupportAmount(int shopSupportAmount)
	{
		this.mShopSupportAmount = shopSupportAmount;
	}

	public int getShopAssistantPrice()
	{
		return mShopAssistantPrice;
	}

	public void setShopAssistantPrice(int shopAssistantPrice)
	{
		this.mShopAssistantPrice = shopAssistantPrice;
	}

	public int getShopAssistantAmount()
	{
		return mShopAssistantAmount;
	}

	public void setShopAssistantAmount(int shopAssistantAmount)
	{
		this.mShopAssistantAmount = shopAssistantAmount;
	}

	public int getShopRumorPrice()
	{
		return mShopRumorPrice;
	}

	public void setShopRumorPrice(int shopRumorPrice)
	{
		this.mShopRumorPrice = shopRumorPrice;
	}

	public int getShopRumorAmount()
	{
		return mShopRumorAmount;
	}

	public void setShopRumorAmount(int shopRumorAmount)
	{
		this.mShopRumorAmount = shopRumorAmount;
	}

	public int getShopGoldCartPrice()
	{
		return mShopGoldCartPrice;
	}

	public void setShopGoldCartPrice(int shopGoldCartPrice)
	{
		this.mShopGoldCartPrice = shopGoldCartPrice;
	}

	public int getShopGoldCartAmount()
	{
		return mShopGoldCartAmount;
	}

	public void setShopGoldCartAmount(int shopGoldCartAmount)
	{
		this.mShopGoldCartAmount = shopGoldCartAmount;
	}

	public int getShopGoldShaftPrice()
	{
		return mShopGoldShaftPrice;
	}

	public void setShopGoldShaftPrice(int shopGoldShaftPrice)
	{
		this.mShopGoldShaftPrice = shopGoldShaftPrice;
	}

	public int getShopGoldShaftAmount()
	{
		return mShopGoldShaftAmount;
	}

	public void setShopGoldShaftAmount(int shopGoldShaftAmount)
	{
		this.mShopGoldShaftAmount = shopGoldShaftAmount;
	}

	/**
	 * The inside-shop pair at bytes 241-248 is the last shop entry and has no matching supply
	 * field.
	 */
	public int getShopInsideShopPrice()
	{
		return mShopInsideShopPrice;
	}

	public void setShopInsideShopPrice(int shopInsideShopPrice)
	{
		this.mShopInsideShopPrice = shopInsideShopPrice;
	}

	public int getShopInsideShopAmount()
	{
		return mShopInsideShopAmount;
	}

	public void setShopInsideShopAmount(int shopInsideShopAmount)
	{
		this.mShopInsideShopAmount = shopInsideShopAmount;
	}

	/**
	 * Supply accessors return the ints read from bytes 249-300, in the same item order as the shop
	 * pairs.
	 */
	public int getSupplyTunnelBlastAmount()
	{
		return mSupplyTunnelBlastAmount;
	}

	public void setSupplyTunnelBlastAmount(int supplyTunnelBlastAmount)
	{
		this.mSupplyTunnelBlastAmount = supplyTunnelBlastAmount;
	}

	public int getSupplyMoleBlastAmount()
	{
		return mSupplyMoleBlastAmount;
	}

	public void setSupplyMoleBlastAmount(int supplyMoleBlastAmount)
	{
		this.mSupplyMoleBlastAmount = supplyMoleBlastAmount;
	}

	public int getSupplyBurrowChargeAmount()
	{
		return mSupplyBurrowChargeAmount;
	}

	public void setSupplyBurrowChargeAmount(int supplyBurrowChargeAmount)
	{
		this.mSupplyBurrowChargeAmount = supplyBurrowChargeAmount;
	}

	public int getSupplyTowerChargeAmount()
	{
		return mSupplyTowerChargeAmount;
	}

	public void setSupplyTowerChargeAmount(int supplyTowerChargeAmount)
	{
		this.mSupplyTowerChargeAmount = supplyTowerChargeAmount;
	}

	public int getSupplyProspectorMapAmount()
	{
		return mSupplyProspectorMapAmount;
	}

	public void setSupplyProspectorMapAmount(int supplyProspectorMapAmount)
	{
		this.mSupplyProspectorMapAmount = supplyProspectorMapAmount;
	}

	public int getSupplyBridgeAmount()
	{
		return mSupplyBridgeAmount;
	}

	public void setSupplyBridgeAmount(int supplyBridgeAmount)
	{
		this.mSupplyBridgeAmount = supplyBridgeAmount;
	}

	public int getSupplyDepthMapAmount()
	{
		return mSupplyDepthMapAmount;
	}

	public void setSupplyDepthMapAmount(int supplyDepthMapAmount)
	{
		this.mSupplyDepthMapAmount = supplyDepthMapAmount;
	}

	/**
	 * Bytes 277-280.
	 */
	public int getSupplyMechanicalElevatorAmount()
	{
		return mSupplyMechanicalElevatorAmount;
	}

	public void setSupplyMechanicalElevatorAmount(int supplyMechanicalElevatorAmount)
	{
		this.mSupplyMechanicalElevatorAmount = supplyMechanicalElevatorAmount;
	}

	public int getSupplySupportAmount()
	{
		return mSupplySupportAmount;
	}

	public void setSupplySupportAmount(int supplySupportAmount)
	{
		this.mSupplySupportAmount = supplySupportAmount;
	}

	public int getSupplyAssistantAmount()
	{
		return mSupplyAssistantAmount;
	}

	public void setSupplyAssistantAmount(int supplyAssistantAmount)
	{
		this.mSupplyAssistantAmount = supplyAssistantAmount;
	}

	public int getSupplyRumorAmount()
	{
		return mSupplyRumorAmount;
	}

	public void setSupplyRumorAmount(int supplyRumorAmount)
	{
		this.mSupplyRumorAmount = supplyRumorAmount;
	}

	public int getSupplyGoldCartAmount()
	{
		return mSupplyGoldCartAmount;
	}

	public void setSupplyGoldCartAmount(int supplyGoldCartAmount)
	{
		this.mSupplyGoldCartAmount = supplyGoldCartAmount;
	}

	public int getSupplyGoldShaftAmount()
	{
		return mSupplyGoldShaftAmount;
	}

	public void setSupplyGoldShaftAmount(int supplyGoldShaftAmount)
	{
		this.mSupplyGoldShaftAmount = supplyGoldShaftAmount;
	}

	/**
	 * Each flag accessor below returns a byte from 301-308 turned into a boolean, or a value set
	 * later.
	 */
	public boolean getPandoraboxGoldSense()
	{
		return mPandoraboxGoldSense;
	}

	public void setPandoraboxGoldSense(boolean pandoraboxGoldSense)
	{
		this.mPandoraboxGoldSense = pandoraboxGoldSense;
	}

	public boolean getPandoraboxTimelyRecovery()
	{
		return mPandoraboxTimelyRecovery;
	}

	public void setPandoraboxTimelyRecovery(boolean pandoraboxTimelyRecovery)
	{
		this.mPandoraboxTimelyRecovery = pandoraboxTimelyRecovery;
	}

	public boolean getPandoraboxJewel()
	{
		return mPandoraboxJewel;
	}

	public void setPandoraboxJewel(boolean pandoraboxJewel)
	{
		this.mPandoraboxJewel = pandoraboxJewel;
	}

	public boolean getPandoraboxSale()
	{
		return mPandoraboxSale;
	}

	public void setPandoraboxSale(boolean pandoraboxSale)
	{
		this.mPandoraboxSale = pandoraboxSale;
	}

	public boolean getPandoraboxMemoryLapse()
	{
		return mPandoraboxMemoryLapse;
	}

	public void setPandoraboxMemoryLapse(boolean pandoraboxMemoryLapse)
	{
		this.mPandoraboxMemoryLapse = pandoraboxMemoryLapse;
	}

	public boolean getPandoraboxEarthquake()
	{
		return mPandoraboxEarthquake;
	}

	public void setPandoraboxEarthquake(boolean pandoraboxEarthquake)
	{
		this.mPandoraboxEarthquake = pandoraboxEarthquake;
	}

	/**
	 * Byte 307, the seventh flag.
	 */
	public boolean getPandoraboxJinxed()
	{
		return mPandoraboxJinxed;
	}

	public void setPandoraboxJinxed(boolean pandoraboxJinxed)
	{
		this.mPandoraboxJinxed = pandoraboxJinxed;
	}

	public boolean getPandoraboxPriceHike()
	{
		return mPandoraboxPriceHike;
	}

	public void setPandoraboxPriceHike(boolean pandoraboxPriceHike)
	{
		this.mPandoraboxPriceHike = pandoraboxPriceHike;
	}

	/**
	 * Maps a layer type code to its layer class and wraps the result in a LayerLink. It is public
	 * and static, so it can build a layer outside a LevelMine as well. Types 0, 1, 4 and 5 also
	 * receive the TileManager; the other types get only the rid and provider. Any other code,
	 * including negatives from a caller that does not mask, falls through and returns null.
	 */
	public static LayerLink loadLayer(int layerRid, int layerType, LevelDataProvider levelDataProvider, TileManager tileManager)
	{
		switch (layerType)
		{
		// Each case returns directly, so no break statements are needed and there is no
		// fall-through between layer types.
		case 0:
			return new LayerLink(new LayerGround(layerRid, levelDataProvider, tileManager));
		case 1:
			return new LayerLink(new LayerForegroundTiles(layerRid, levelDataProvider, tileManager));
		case 2:
			return new LayerLink(new LayerAnimations(layerRid, levelDataProvider));
		case 3:
			return new LayerLink(new LayerCollapses(layerRid, levelDataProvider));
		case 4:
			return new LayerLink(new LayerMapBackground(layerRid, levelDataProvider, tileManager));
		case 5:
			return new LayerLink(new LayerMapObjects(layerRid, levelDataProvider, tileManager));
		case 6:
			return new LayerLink(new LayerFogofwar(layerRid, levelDataProvider));
		case 7:
			return new LayerLink(new LayerTrappedminers(layerRid, levelDataProvider));
		case 8:
			return new LayerLink(new LayerTutorial(layerRid, levelDataProvider));
		}

		// Reached only for unrecognised codes. The constructor stores this null in mLayers without
		// checking.
		return null;
	}

	/**
	 * Returns the internal array itself. Its length equals the count byte from the resource, and
	 * it may contain nulls for unknown type codes.
	 */
	public LayerLink[] getLayers()
	{
		return mLayers;
	}
}
