/*
 * Holds app-wide values as public static String fields, reached directly or through static getters
 * and setters, so every screen sees the same value at the same moment. getInstance lazily creates
 * one AppState object, and init, initialize, reset, clear, onOrderCompleted and
 * onDeliveryCompleted only return that object. The object has no fields of its own, so holding it
 * gives nothing beyond the statics. Values last as long as the process and change only through
 * explicit writes.
 */
package app.ui;

/**
 * No constructor is declared, so Java's default public no-argument constructor applies. A second
 * AppState made with new reads and writes the same static values as the first.
 */
public class AppState {
   /**
    * Null until the first getInstance call. After that, getInstance returns this same object on
    * every call unless the field is reassigned directly.
    */
   public static AppState instance = null;
   /**
    * slotA through slotJ and slotb through slotz are plain text holders with no default value.
    * Each one reads as null until a setter or a direct write stores something, and nothing here
    * checks or trims what is stored.
    */
   public static String slotA;
   public static String slotB;
   public static String slotC;
   public static String slotD;
   public static String slotE;
   public static String slotF;
   public static String slotG;
   public static String slotH;
   public static String slotI;
   public static String slotJ;
   /**
    * The lowercase run starts at slotb, and there is no slota. Of the 35 slot fields, all but
    * sloth have a getter and setter pair below, so sloth is reached only through the field itself.
    */
   public static String slotb;
   public static String slotc;
   public static String slotd;
   public static String slote;
   public static String slotf;
   public static String slotg;
   public static String sloth;
   public static String sloti;
   public static String slotj;
   public static String slotk;
   public static String slotl;
   public static String slotm;
   public static String slotn;
   public static String sloto;
   public static String slotp;
   public static String slotq;
   public static String slotr;
   public static String slots;
   public static String slott;
   public static String slotu;
   public static String slotv;
   public static String slotw;
   public static String slotx;
   public static String sloty;
   public static String slotz;

   /**
    * The signed-in user's session, written at login (and restored from the "OwnerLogin"
    * preferences) and read by the screens. Every value is null until it is set.
    */
   public static String userId;
   public static String emailId;
   public static String roleName;
   public static String defaultRole;
   public static String newRoleName;
   public static String companyId;
   public static String appId;
   public static String locationId;
   public static String locationName;
   /**
    * locationCount and selectedLocationCount are kept as text. A caller that needs a number must
    * parse them and must handle null or non-numeric text itself.
    */
   public static String locationCount;
   public static String selectedLocationCount;
   public static String adminOrders;
   /**
    * isDriver is a String, not a boolean, so any test on it is a string comparison.
    */
   public static String isDriver;
   public static String clientId;
   public static String baseUrl;
   public static String appCredential;
   public static String ordersQueryParam;

   /**
    * Cached session data, set to null at sign-out.
    */
   public static String sessionCache;
   public static String sessionSnapshot;
   public static String sessionSelection;
   public static String sessionFilter;
   public static String sessionDetails;
   public static String sessionSummary;
   public static String sessionRecords;
   public static String sessionHistory;
   public static String sessionContext;
   public static String sessionState;
   public static String sessionPayload;
   public static String sessionExtras;
   public static String sessionResult;
   public static String sessionQueue;

   /**
    * The order row last tapped in an order list (OrderItemClickListener), read by the
    * order-details screen.
    */
   public static String orderId;
   public static String convenience;
   public static String promotionCode;
   public static String promotionDiscountAmount;
   public static String orderDateTime;
   public static String restaurantName;
   public static String manualOrder;
   public static String manualOrderLocationId;
   public static String manualOrderAppName;
   public static String manualOrderAddress;
   public static String customerName;
   public static String manualOrderPrice;
   public static String groupId;
   public static String generatedId;
   public static String orderType;
   public static String orderTime;
   public static String deliveryDate;
   public static String orderState;
   /**
    * totalPrice, manualOrderPrice and promotionDiscountAmount are text as well, so any arithmetic
    * on them needs parsing first.
    */
   public static String totalPrice;
   public static String paymentMode;
   public static String currencySymbol;

   /**
    * The first call builds the object and every later call returns the stored one.
    */
   public static AppState getInstance() {
      if(instance == null) {
         instance = new AppState();
      }

      return instance;
   }

   /**
    * Each slot getter returns the current static value, or null if it was never set. Each setter
    * replaces the value, null included. The parameter names SA, SB and so on only repeat the slot
    * letter.
    */
   public static String getSlotA() {
      return slotA;
   }

   public static void setSlotA(String SA) {
      slotA = SA;
   }

   public static String getSlotB() {
      return slotB;
   }

   public static void setSlotB(String SB) {
      slotB = SB;
   }

   public static String getSlotC() {
      return slotC;
   }

   public static void setSlotC(String SC) {
      slotC = SC;
   }

   public static String getSlotD() {
      return slotD;
   }

   public static void setSlotD(String SD) {
      slotD = SD;
   }

   public static String getSlotE() {
      return slotE;
   }

   public static void setSlotE(String SE) {
      slotE = SE;
   }

   public static String getSlotF() {
      return slotF;
   }

   public static void setSlotF(String SF) {
      slotF = SF;
   }

   public static String getSlotG() {
      return slotG;
   }

   public static void setSlotG(String SG) {
      slotG = SG;
   }

   public static String getSlotH() {
      return slotH;
   }

   public static void setSlotH(String SH) {
      slotH = SH;
   }

   public static String getSlotI() {
      return slotI;
   }

   public static void setSlotI(String SI) {
      slotI = SI;
   }

   public static String getSlotJ() {
      return slotJ;
   }

   public static void setSlotJ(String SJ) {
      slotJ = SJ;
   }

   public static String getSlotb() {
      return slotb;
   }

   public static void setSlotb(String Sb) {
      slotb = Sb;
   }

   public static String getSlotc() {
      return slotc;
   }

   public static void setSlotc(String Sc) {
      slotc = Sc;
   }

   public static String getSlotd() {
      return slotd;
   }

   public static void setSlotd(String Sd) {
      slotd = Sd;
   }

   public static String getSlote() {
      return slote;
   }

   public static void setSlote(String Se) {
      slote = Se;
   }

   public static String getSlotf() {
      return slotf;
   }

   public static void setSlotf(String Sf) {
      slotf = Sf;
   }

   public static String getSlotg() {
      return slotg;
   }

   public static void setSlotg(String Sg) {
      slotg = Sg;
   }

   /**
    * From slotl on, the accessor pairs follow no alphabetical order, so look them up by name.
    */
   public static String getSlotl() {
      return slotl;
   }

   public static void setSlotl(String Sl) {
      slotl = Sl;
   }

   public static String getSloto() {
      return sloto;
   }

   public static void setSloto(String So) {
      sloto = So;
   }

   public static String getSlotn() {
      return slotn;
   }

   public static void setSlotn(String Sn) {
      slotn = Sn;
   }

   public static String getSlotq() {
      return slotq;
   }

   public static void setSlotq(String Sq) {
      slotq = Sq;
   }

   public static String getSlotp() {
      return slotp;
   }

   public static void setSlotp(String Sp) {
      slotp = Sp;
   }

   public static String getSlotm() {
      return slotm;
   }

   public static void setSlotm(String Sm) {
      slotm = Sm;
   }

   public static String getSlotk() {
      return slotk;
   }

   public static void setSlotk(String Sk) {
      slotk = Sk;
   }

   public static String getSlotj() {
      return slotj;
   }

   public static void setSlotj(String Sj) {
      slotj = Sj;
   }

   public static String getSloti() {
      return sloti;
   }

   public static void setSloti(String Si) {
      sloti = Si;
   }

   public static String getSlotz() {
      return slotz;
   }

   public static void setSlotz(String Sz) {
      slotz = Sz;
   }

   public static String getSlotx() {
      return slotx;
   }

   public static void setSlotx(String Sx) {
      slotx = Sx;
   }

   public static String getSloty() {
      return sloty;
   }

   public static void setSloty(String Sy) {
      sloty = Sy;
   }

   public static String getSlotv() {
      return slotv;
   }

   public static void setSlotv(String Sv) {
      slotv = Sv;
   }

   public static String getSlotu() {
      return slotu;
   }

   public static void setSlotu(String Su) {
      slotu = Su;
   }

   public static String getSlott() {
      return slott;
   }

   public static void setSlott(String St) {
      slott = St;
   }

   public static String getSlots() {
      return slots;
   }

   public static void setSlots(String Ss) {
      slots = Ss;
   }

   public static String getSlotr() {
      return slotr;
   }

   public static void setSlotr(String Sr) {
      slotr = Sr;
   }

   public static String getSlotw() {
      return slotw;
   }

   public static void setSlotw(String Sw) {
      slotw = Sw;
   }

   /**
    * Other names under which callers obtain the holder before they read or write its fields.
    * None of them clears a value.
    */
   public static AppState init() {
      return getInstance();
   }

   public static AppState initialize() {
      return getInstance();
   }

   public static AppState reset() {
      return getInstance();
   }

   public static AppState clear() {
      return getInstance();
   }

   /**
    * These two are aliases as well, so orderId, totalPrice and the other order fields keep the
    * last order's values after either call.
    */
   public static AppState onOrderCompleted() {
      return getInstance();
   }

   public static AppState onDeliveryCompleted() {
      return getInstance();
   }

   /**
    * Accessors of the session values.
    */
   public static String getUserId() {
      return userId;
   }

   /**
    * Setters store the given reference as it is. Passing null makes the matching getter, where one
    * exists, return null again.
    */
   public static void setUserId(String value) {
      userId = value;
   }

   /**
    * emailId, locationCount, selectedLocationCount, newRoleName and isDriver have only setters
    * here, so their values are read through the public fields.
    */
   public static void setEmailId(String value) {
      emailId = value;
   }

   public static String getRoleName() {
      return roleName;
   }

   public static void setRoleName(String value) {
      roleName = value;
   }

   public static String getCompanyId() {
      return companyId;
   }

   public static void setCompanyId(String value) {
      companyId = value;
   }

   public static String getAppId() {
      return appId;
   }

   public static void setAppId(String value) {
      appId = value;
   }

   public static void setLocationCount(String value) {
      locationCount = value;
   }

   public static void setSelectedLocationCount(String value) {
      selectedLocationCount = value;
   }

   public static void setNewRoleName(String value) {
      newRoleName = value;
   }

   public static void setIsDriver(String value) {
      isDriver = value;
   }
}
