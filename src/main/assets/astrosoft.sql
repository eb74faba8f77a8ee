create table usermst (data text, details text);
create table place (city text, state text, nation text, gmttim text, londeg text, lonmin text, lonEW text, latdeg text, latmin text, latNS text);
