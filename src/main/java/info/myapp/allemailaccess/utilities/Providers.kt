/*
 * Holds a fixed in-memory catalogue of webmail login entries and exposes it through two top-level
 * functions: one looks an entry up by its numeric id and one returns the whole list. Each entry
 * pairs an id with a display name, a short description, a login URL and a drawable resource, and
 * some also carry a country tag. The list is built once, when the file's top-level properties are
 * initialised. Both functions read that same instance, so callers see entries in declaration order
 * and there is no mutable state to coordinate.
 */
package info.myapp.allemailaccess.utilities

import info.myapp.allemailaccess.R

/**
 * Entries are declared in strictly ascending id order, but the ids are sparse (0 to 5, then 7, 13,
 * 17 and on up to 70). An id is therefore not a list index: id 7, for example, sits at index 6.
 * Each id appears exactly once, so a lookup by id finds at most one entry. Entries that leave out
 * the country argument take whatever default EmailProvider declares. Some URLs carry long
 * pre-encoded query strings that are stored exactly as written. A new entry needs an unused id and
 * a drawable that exists in R.
 */
private val providers =
    listOf(
        EmailProvider(
            id = 0,
            name = "Gmail",
            description = "Gmail.com email - Google",
            url = "https://www.gmail.com",
            icon = R.drawable.gmail
        ),
        EmailProvider(
            id = 1,
            name = "Yahoo Mail",
            description = "Yahoo.com email - Yahoo",
            url = "https://login.yahoo.com/",
            icon = R.drawable.yahoo
        ),
        EmailProvider(
            id = 2,
            name = "AOL Mail",
            description = "Aol.com email",
            url = "https://mail.aol.com",
            icon = R.drawable.aol,
            country = ProviderCountry.KOREA
        ),
        EmailProvider(
            id = 3,
            name = "Zoho",
            description = "Zoho.com email",
            url = "https://www.zoho.com/mail/login.html",
            icon = R.drawable.zoho
        ),
        EmailProvider(
            id = 4,
            name = "Office 365",
            description = "Microsoft Office 365 email",
            url = "https://login.microsoftonline.com",
            icon = R.drawable.microsoft
        ),
        EmailProvider(
            id = 5,
            name = "Hush Mail",
            description = "Hush.com email",
            url = "https://m.hush.com",
            icon = R.drawable.hush
        ),
        EmailProvider(
            id = 7,
            name = "Outlook/Hotmail",
            description = "Outlook/Hotmail/Live email",
            url = "https://mail.live.com/mobile/",
            icon = R.drawable.outlook
        ),
        EmailProvider(
            id = 13,
            name = "QQ Mail",
            description = "QQ/vip.qq/Doxmail - Chinese",
            url = "https://mail.qq.com",
            icon = R.drawable.qq,
            country = ProviderCountry.CHINA
        ),
        EmailProvider(
            id = 17,
            name = "Inbox Mail",
            description = "Inbox.com email",
            url = "https://www.inbox.com/xm/login.aspx",
            icon = R.drawable.inbox
        ),
        EmailProvider(
            id = 18,
            name = "At&T Webmail",
            description = "Att.com email",
            url = "https://loginprodx.att.net/commonLogin/igate_edam/controller.do?TAM_OP=login&USERNAME=unauthenticated&ERROR_CODE=0x00000000&ERROR_TEXT=HPDBA0521I%20%20%20Successful%20completion&METHOD=GET&URL=%2FFIM%2Fsps%2FATTidp%2Fsaml20%2Flogininitial%3FRequestBinding%3DHTTPPost%26PartnerId%3Dhttps%253A%252F%252Flogin.yahoo.com%252Fsaml%252F2.0%252Fatt%26.lang%3Den-US%26Target%3Dhttps%253A%252F%252Fwww.yahoo.com%252F%3Ftucd567%3Dw&REFERER=https%3A%2F%2Fwww.google.dk%2F&HOSTNAME=loginprodx.att.net&AUTHNLEVEL=&FAILREASON=&PROTOCOL=https&OLDSESSION=",
            icon = R.drawable.att
        ),
        EmailProvider(
            id = 20,
            name = "Yandex Mail",
            description = "Yandex.com email",
            url = "https://mail.yandex.com/",
            icon = R.drawable.yandex
        ),
        EmailProvider(
            id = 21,
            name = "GoDaddy",
            description = "Personalised GoDaddy email",
            url = "https://login.secureserver.net/?app=mmail",
            icon = R.drawable.godaddy
        ),
        EmailProvider(
            id = 25,
            name = "Juno Mail",
            description = "Juno.com email",
            url = "https://webmail.juno.com/cgi-bin/login.cgi?login_type=mrich",
            icon = R.drawable.juno
        ),
        EmailProvider(
            id = 31,
            name = "iiNet Mail",
            description = "iinet.net.au email - Australia",
            url = "https://webmail.iinet.net.au/index.php/mobile",
            icon = R.drawable.iinet,
            country = ProviderCountry.AUSTRALIA
        ),
        EmailProvider(
            id = 38,
            name = "Rackspace Mail",
            description = "Rackspace.com email",
            url = "https://mobile.rackspace.com/mobile/",
            icon = R.drawable.rackspace
        ),
        EmailProvider(
            id = 42,
            name = "BT Mail",
            description = "Bt.com email",
            url = "https://signin1.bt.com/login/emailloginform",
            icon = R.drawable.bt
        ),
        EmailProvider(
            id = 43,
            name = "One Mail",
            description = "One.com email",
            url = "https://login.one.com/mail",
            icon = R.drawable.onecom
        ),
        EmailProvider(
            id = 44,
            name = "Centrum Mail",
            description = "Centrum.cz email - Czech",
            url = "https://m-mail.centrum.cz/",
            icon = R.drawable.centrum,
            country = ProviderCountry.CZECH
        ),
        EmailProvider(
            id = 45,
            name = "Sapo Mail",
            description = "Sapo.pt email - Portugese",
            url = "https://login.sapo.pt/",
            icon = R.drawable.sapo,
            country = ProviderCountry.PORTUGAL
        ),
        EmailProvider(
            id = 46,
            name = "Online.nl Mail",
            description = "Online.nl email - Dutch",
            url = "https://webmail.online.nl/",
            icon = R.drawable.online,
            country = ProviderCountry.NETHERLANDS
        ),
        EmailProvider(
            id = 48,
            name = "Zoobuh Kids Mail",
            description = "kids.zoobuh.com email",
            url = "https://kids.zoobuh.com/",
            icon = R.drawable.zoobuh
        ),
        EmailProvider(
            id = 50,
            name = "OptusZoo Mail",
            description = "Optusnet.com.au - Australia",
            url = "https://webmail.optusnet.com.au/index.php/mobile",
            icon = R.drawable.optuszoo,
            country = ProviderCountry.AUSTRALIA
        ),
        EmailProvider(
            id = 55,
            name = "au.com",
            description = "au.com - Japan",
            url = "https://connect.auone.jp/net/vwc/cca_lg_eu_nets/login?targeturl=https%3A%2F%2Fwww.au.com%2F&atloginseq=ON&atloginmode=ON&atltredir=ON",
            icon = R.drawable.au
        ),
        EmailProvider(
            id = 57,
            name = "Daum mail",
            description = "mail.daum.net - Korea",
            url = "https://logins.daum.net/accounts/loginform.do?url=https%3A%2F%2Fmail.daum.net%2F",
            icon = R.drawable.daum,
            country = ProviderCountry.KOREA
        ),
        EmailProvider(
            id = 61,
            name = "Proton mail",
            description = "protonmail.com - Korea",
            url = "https://account.protonvpn.com/login/",
            icon = R.drawable.protonmail,
            country = ProviderCountry.KOREA
        ),
        EmailProvider(
            id = 64,
            name = "ProtonMail",
            description = "protonmail.com email",
            url = "https://mail.protonmail.com/login",
            icon = R.drawable.protonmail_64
        ),
        EmailProvider(
            id = 65,
            name = "Tutanota",
            description = "tutanota.com email",
            url = "https://mail.tutanota.com/login",
            icon = R.drawable.tutanota
        ),
        EmailProvider(
            id = 66,
            name = "Lycos",
            description = "lycos.com email",
            url = "https://www.mail.lycos.com/",
            icon = R.drawable.lycos
        ),
        EmailProvider(
            id = 67,
            name = "Fastmail",
            description = "fastmail.com email",
            url = "https://www.fastmail.com/login/",
            icon = R.drawable.fastmail
        ),
        EmailProvider(
            id = 68,
            name = "T-Online DE",
            description = "t-online.de email - German",
            url = "https://accounts.login.idm.telekom.com/oauth2/auth?client_id=10LIVESAM30000004901PORTAL00000000000000&state=b3a463b6a81f1a2d8c37d8e1176ef23f702b3083bd6a245983a69cfb03984ad7&claims=%7B%22id_token%22%3A%7B%22urn%3Atelekom.com%3Aall%22%3Anull%7D%7D&nonce=b3a463b6a81f1a2d8c37d8e1176ef23f702b3083bd6a245983a69cfb03984ad7&redirect_uri=https%3A%2F%2Flogin.t-online.de%2Fcallback&logout_uri=https%3A%2F%2Flogin.t-online.de%2Ftelekom_logout&display=popup&scope=openid&response_type=code",
            icon = R.drawable.tonline,
            country = ProviderCountry.GERMANY
        ),
        EmailProvider(
            id = 69,
            name = "DSL 1&1",
            description = "1und1.de email - German",
            url = "https://www.1und1.de/login",
            icon = R.drawable.n1und1,
            country = ProviderCountry.GERMANY
        ),
        EmailProvider(
            id = 70,
            name = "vodafone.de",
            description = "vodafone.de email - German",
            url = "https://login.vodafonemail.de/",
            icon = R.drawable.vodafone,
            country = ProviderCountry.GERMANY
        ),
    )

/**
 * Scans the list in order and returns the first entry whose id equals the argument, or null when
 * none matches. For example, 13 yields the entry at index 7, while 6 or any negative value yields
 * null because those ids are absent. Callers must handle the null result. The list has 32 entries,
 * so a linear scan is enough.
 */
fun findProviderById(id: Int): EmailProvider? {
    return providers.find { it.id == id }
}

/**
 * Returns the shared list itself rather than a copy. Its declared type is the read-only List, so
 * callers can iterate and index it but cannot add or remove entries through this reference. Its
 * order matches the declaration above, which is ascending by id. Positions in this list differ
 * from ids, so code that maps a selected position back to an entry should read that entry's id
 * rather than assume the two are equal.
 */
fun getProviders(): List<EmailProvider> {
    return providers
}
